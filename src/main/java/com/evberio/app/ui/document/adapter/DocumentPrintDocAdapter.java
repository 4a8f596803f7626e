/*
 * Pages one DocumentPrintDocFragment per file path. The list only sets the page count, and each
 * fragment receives its index and the total, not the path itself.
 */
package com.evberio.app.ui.document.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evberio.app.ui.document.fragment.DocumentPrintDocFragment;

import java.util.List;

public class DocumentPrintDocAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference, so changing the caller's list changes the count the pager sees after a
     * notify.
     */
    private List<String> filePaths;

    public DocumentPrintDocAdapter(FragmentManager fm, List<String> filePaths) {
        super(fm);
        this.filePaths = filePaths;
    }

    @Override
    public Fragment getItem(int position) {
        return DocumentPrintDocFragment.newInstance(position, getCount());
    }

    @Override
    public int getCount() {
        return filePaths.size();
    }
}
