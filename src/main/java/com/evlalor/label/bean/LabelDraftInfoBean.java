/*
 * Holds a label draft: one paper bean and a list of sticker beans, plus the app version and a
 * client tag stamped on each instance. Equality and hashing look only at the paper and the
 * stickers, and treat the sticker list as an unordered collection, so drafts with the same
 * stickers in a different order are equal; version and client never affect the result. The draft
 * crosses process boundaries as a Parcelable, writing and reading its four fields in one fixed
 * order.
 */
package com.evlalor.label.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.core.util.AppUtils;
import com.core.util.ObjectUtils;

import java.util.List;
import java.util.Objects;

/**
 * Desc: 草稿的数据结构
 */

public class LabelDraftInfoBean implements Parcelable {

	/**
	 * 标签纸
	 */
	private LabelPaperBean paperBean;
	/**
	 * 当前标签上的贴纸信息
	 */
	private List<LabelStickerBean> stickerBeans;

	/**
	 * 版本号
	 */
	private String version = AppUtils.getAppVersionName();

	/**
	 * 客户端 ANDROID
	 */
	private String client = "ANDROID";

	public LabelDraftInfoBean() {
	}

	public String getClient() {
		return client;
	}

	/**
	 * 判断两组贴纸数量相同，且第一组中的每个贴纸都能在第二组中找到相等的贴纸
	 */
	private boolean equalsStickerBeans(List<LabelStickerBean> srcLabelStickerBeans,
									   List<LabelStickerBean> dstLabelStickerBeans) {

		// Null and empty lists count as the same, so a draft with no stickers equals one whose
		// list was never set.
		if (ObjectUtils.isEmpty(srcLabelStickerBeans) && ObjectUtils.isEmpty(dstLabelStickerBeans)) {
			return true;
		} else if (ObjectUtils.isNotEmpty(srcLabelStickerBeans) && ObjectUtils.isNotEmpty(dstLabelStickerBeans)) {

			// Matching ignores order: each source sticker needs its own equal, not yet matched
			// sticker anywhere in the destination, so [a, b] equals [b, a].
			if (srcLabelStickerBeans.size() != dstLabelStickerBeans.size()) {
				return false;
			}

			// Marks destination slots already paired, so duplicates pair one to one: [a, a]
			// against [a, b] fails because the second a finds only the used slot.
			boolean[] matched = new boolean[dstLabelStickerBeans.size()];

			for (LabelStickerBean labelStickerBean : srcLabelStickerBeans) {

				boolean result = false;

				for (int i = 0; i < dstLabelStickerBeans.size(); i++) {
					if (!matched[i] && labelStickerBean.equals(dstLabelStickerBeans.get(i))) {
						matched[i] = true;
						result = true;
						break;
					}
				}

				if (!result) {
					return false;
				}
			}

			return true;

		} else {
			return false;
		}
	}

	public LabelPaperBean getPaperBean() {
		return paperBean;
	}

	public List<LabelStickerBean> getStickerBeans() {
		return stickerBeans;
	}

	public String getVersion() {
		return version;
	}

	public void setPaperBean (LabelPaperBean paperBean) {
		this.paperBean = paperBean;
	}

	public void setStickerBeans (List<LabelStickerBean> stickerBeans) {
		this.stickerBeans = stickerBeans;
	}

	@Override
	public boolean equals (Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		LabelDraftInfoBean that = (LabelDraftInfoBean) o;
		// Drafts stamped with different version or client strings still compare equal when paper
		// and stickers match.
		return Objects.equals(paperBean, that.paperBean) && equalsStickerBeans(stickerBeans, that.stickerBeans);
	}

	@Override
	public int hashCode () {
		// Summing the sticker hashes ignores order, which agrees with the order-free comparison in
		// equalsStickerBeans; null and empty lists both give 0, just as they compare equal.
		int stickerHash = 0;
		if (stickerBeans != null) {
			for (LabelStickerBean bean : stickerBeans) {
				stickerHash += Objects.hashCode(bean);
			}
		}
		return Objects.hash(paperBean, stickerHash);
	}

	@Override
	public int describeContents () {
		return 0;
	}

	@Override
	public void writeToParcel (@NonNull Parcel dest, int flags) {
		// The field order here must match the parcel constructor exactly; reordering either side
		// misreads every later field.
		dest.writeParcelable(this.paperBean, flags);
		dest.writeTypedList(this.stickerBeans);
		dest.writeString(this.version);
		dest.writeString(this.client);
	}

	/**
	 * Field initializers run first, so the version name is fetched here and then replaced by the
	 * stored value; client is overwritten the same way.
	 */
	protected LabelDraftInfoBean (Parcel in) {
		this.paperBean = in.readParcelable(LabelPaperBean.class.getClassLoader());
		this.stickerBeans = in.createTypedArrayList(LabelStickerBean.CREATOR);
		this.version = in.readString();
		this.client = in.readString();
	}

	public static final Creator<LabelDraftInfoBean> CREATOR = new Creator<LabelDraftInfoBean>() {
		@Override
		public LabelDraftInfoBean createFromParcel (Parcel source) {
			return new LabelDraftInfoBean(source);
		}

		@Override
		public LabelDraftInfoBean[] newArray (int size) {
			return new LabelDraftInfoBean[size];
		}
	};
}
