/*
 * Gives a FragmentPagerAdapter pager one DocumentPrintFragment per page, for a page count fixed at
 * construction. Every new fragment gets the shared checked-change listener. An optional creation
 * listener then receives each fragment with its position.
 */
package com.evberio.app.ui.document.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evberio.app.ui.document.fragment.DocumentPrintFragment;

public class DocumentPrintAdapter extends FragmentPagerAdapter {

    private int pageCount;

    private DocumentPrintFragment.ICheckedChangeListener checkedChangeListener;
    /**
     * Optional. Set it before the pager first asks for pages, because fragments created earlier
     * are not reported again.
     */
    private INewInstanceFragmentListener newInstanceFragmentListener;

    public DocumentPrintAdapter(FragmentManager fm, int pageCount, DocumentPrintFragment.ICheckedChangeListener checkedChangeListener) {
        super(fm);
        this.pageCount = pageCount;
        this.checkedChangeListener = checkedChangeListener;
    }

    @Override
    public Fragment getItem(int position) {
        // This runs only when the fragment manager has no fragment for this position yet. Each new
        // page gets its index and the total.
        DocumentPrintFragment fragment = DocumentPrintFragment.newInstance(position,getCount());
        fragment.setCheckedChangeListener(this.checkedChangeListener);

        if (newInstanceFragmentListener != null) {
            newInstanceFragmentListener.onFragmentCreated(position,fragment);
        }

        return fragment;
    }


    public void setNewInstanceFragmentListener(INewInstanceFragmentListener newInstanceFragmentListener) {
        this.newInstanceFragmentListener = newInstanceFragmentListener;
    }

    public interface INewInstanceFragmentListener {
        void onFragmentCreated(int position, DocumentPrintFragment fragment);
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
