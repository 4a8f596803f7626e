/*
 * Binds each CountryCodeBean to an item_country_code row, with the country name in one text view
 * and the numeric phone code in another.
 */
package com.auth.ui.login.adapter;

import com.auth.R;
import com.auth.ui.login.bean.CountryCodeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CountryCodeAdapter extends BaseQuickAdapter<CountryCodeBean, BaseViewHolder> {
  public CountryCodeAdapter(@Nullable List<CountryCodeBean> data) {
    super(R.layout.item_country_code, data);
  }

  @Override
  protected void convert(@NotNull BaseViewHolder baseViewHolder, CountryCodeBean countryCodeBean) {
    baseViewHolder.setText(R.id.tv_country_name, countryCodeBean.getName());
    // phoneCode is an int, so a bean with code 44 shows "+44", and a bean whose code was never set
    // shows "+0".
    baseViewHolder.setText(R.id.tv_country_code, "+" + countryCodeBean.getPhoneCode());
  }
}
