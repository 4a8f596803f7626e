/*
 * Presents a bottom sheet that lists fixed language choices and applies the one tapped. The
 * constructor sizes the window and calls setupList, which reads the stored KEY_LOCALE value,
 * builds the choice list and hands both to LanguageAdapter for highlighting. The click handler
 * records the chosen display name, then passes the entry's Locale to LanguageUtils, or asks for
 * the system language when the entry has none. The dialog writes only KEY_LANGUAGE_NAME; it only
 * reads KEY_LOCALE.
 */
package com.evberio.app.ui.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.hubert.guide.util.ScreenUtils;
import com.core.util.LanguageUtils;
import com.core.util.SPUtils;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.DialogLanguageBinding;
import com.evberio.app.ui.setting.adapter.LanguageAdapter;
import com.evberio.app.ui.setting.bean.LanguageBean;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LanguageDialog extends Dialog {
    private DialogLanguageBinding binding;
    private List<LanguageBean> languageBeans;

    public LanguageDialog(@NonNull Context context) {
        super(context, R.style.BaseAlertTheme);
        binding = DialogLanguageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Leaves 90dp of the screen uncovered above the sheet. For example, a 2000px tall screen
        // at 3x density gives 2000 - 270 = 1730px.
        lp.height = ScreenUtils.getScreenHeight(context) - SizeUtils.dp2px(90.0F);
        window.setAttributes(lp);
        setupList();
    }

    private List<LanguageBean> buildLanguageList() {
        // Entry 0 is follow-system, with a null Locale and the same VALUE_FOLLOW_SYSTEM string
        // that setupList uses as its default. Adapter positions index straight into this list, so
        // the order here is the on-screen order.
        return Arrays.asList(
                new LanguageBean(StringUtils.getString(R.string.language_follow_system), null, "VALUE_FOLLOW_SYSTEM"),
                new LanguageBean("简体中文", Locale.SIMPLIFIED_CHINESE, "zh_CN"),
                new LanguageBean("繁體中文", Locale.TRADITIONAL_CHINESE, "zh_TW"),
                new LanguageBean("English", Locale.US, "en_US"),
                new LanguageBean("日本語", Locale.JAPANESE, "ja_JP"),
                new LanguageBean("한국어", Locale.KOREAN, "ko_KR"),
                new LanguageBean("Русский", new Locale("ru", "RU"), "ru_RU"),
                new LanguageBean("Français (Europe)", new Locale("fr", "FR"), "fr_FR"),
                new LanguageBean("Deutsch", Locale.GERMANY, "de_DE"),
                new LanguageBean("italiano", Locale.ITALY, "it_IT"),
                new LanguageBean("Español (Europa)", new Locale("es", "ES"), "es_ES"),
                new LanguageBean("Español (América Latina)", new Locale("es", "LA"), "es_LA"),
                new LanguageBean("Português（Portugal）", new Locale("pt", "PT"), "pt_PT"),
                new LanguageBean("Português（Brazil）", new Locale("pt", "BR"), "pt_BR"),
                new LanguageBean("بالعربية", new Locale("ar", "AE"), "ar_AE")
        );
    }

    private void setupList() {
        // With nothing stored, the default equals the locale string of the follow-system entry, so
        // that row shows as selected.
        String locale = SPUtils.getInstance().getString("KEY_LOCALE", "VALUE_FOLLOW_SYSTEM");
        binding.rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        languageBeans = buildLanguageList();
        LanguageAdapter adapter = new LanguageAdapter(languageBeans, locale);

        adapter.setOnItemClickListener(new LanguageAdapter.IClickListener() {
            @Override
            public void onItemClick(int position) {
                // The follow-system entry has no locale and stores no language name
                String selectLanguageName = languageBeans.get(position).getLanguageLocale() == null ?
                        null : languageBeans.get(position).getLanguageName();
                SPUtils.getInstance().put("KEY_LANGUAGE_NAME", selectLanguageName);

                // A null Locale is the only case routed to the system language; every other entry
                // passes its own Locale with the same true flag.
                if (languageBeans.get(position).getLanguageLocale() == null) {
                    LanguageUtils.applySystemLanguage(true);
                } else {
                    LanguageUtils.applyLanguage(languageBeans.get(position).getLanguageLocale(), true);
                }
            }
        });
        binding.rvContent.setAdapter(adapter);
    }
}
