package com.fensatia.proxy.beans;

/**
 * The text of one agreement.
 */
public class AgreementResult extends ResponseBean {

    /**
     * Set only by parsing; the class has no setter.
     */
    private String content;

    public String getContent() {
        return content;
    }
}
