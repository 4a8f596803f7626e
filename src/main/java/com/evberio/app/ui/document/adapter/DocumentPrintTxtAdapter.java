/*
 * Feeds a pager with DocumentPrintTxtFragment pages built by createWithPages, using the zero-based
 * position and a page count fixed at construction.
 */
package com.evberio.app.ui.document.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evberio.app.ui.document.fragment.DocumentPrintTxtFragment;

public class DocumentPrintTxtAdapter extends FragmentPagerAdapter {
    private int pageCount;

    public DocumentPrintTxtAdapter(@NonNull FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The pager calls this only for positions that have no fragment yet, from 0 to pageCount
        // minus 1.
        return DocumentPrintTxtFragment.createWithPages(position, pageCount);
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
