package com.pelsavia.pdfium.search;

/**
 * Base for search contexts. The constructor calls prepare(), which runs before any subclass field
 * initializers or constructor body, so prepare() may rely only on the four fields set here.
 */
public abstract class FPDFTextSearchContext implements TextSearchContext {
    /**
     * A fresh context reports a next result but no previous one.
     */
    protected boolean pendingNext = true;
    protected boolean pendingPrevious = false;

    protected final int startIndex;
    protected final String query;
    protected final boolean caseSensitive, backward;

    /**
     * @param startIndex    the char index
     * @param query         string which you want to search in pdf file
     * @param caseSensitive Specify whether to search case-sensitive or not
     * @param backward      search backward or not
     */
    protected FPDFTextSearchContext(int startIndex, String query, boolean caseSensitive, boolean backward) {
        this.startIndex = startIndex;
        this.query = query;
        this.caseSensitive = caseSensitive;
        this.backward = backward;
        prepare();
    }

    @Override
    public boolean isBackward() {
        return backward;
    }

    @Override
    public String getQuery() {
        return query;
    }

    @Override
    public void reset() {
        advance();
    }

    @Override
    public int getStartIndex() {
        return startIndex;
    }

    @Override
    public boolean hasPrevious() {
        return countMatches() > 0 || pendingPrevious;
    }

    @Override
    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    @Override
    public boolean hasNext() {
        // Any match at all makes this true, whatever the current position; with zero matches it
        // falls back to pendingNext.
        return countMatches() > 0 || pendingNext;
    }

    @Override
    public void release() {
    }
}
