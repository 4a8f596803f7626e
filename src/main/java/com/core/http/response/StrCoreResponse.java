/*
 * Response shape holding only a header; success requires a header to be present with ret 0.
 */
package com.core.http.response;

public class StrCoreResponse {
    private CoreHeader head;


    public CoreHeader getHead() {
        return head;
    }

    public boolean isSuccess() {
        return head != null && head.getRet() == 0;
    }

    public void setHead(CoreHeader head) {
        this.head = head;
    }

}
