/*
 * Holds one link as three strings, href, method and rel, each set through a setter that returns
 * the same object so calls can be chained.
 */
package com.welvavex.unity.json.work.telog;

public class TelogLink
{
    private String href;
    private String method;
    private String rel;

    public String getHref() { return href; }
    public String getMethod() { return method; }
    public String getRel() { return rel; }

    public TelogLink setHref(String href) { this.href = href; return this; }
    public TelogLink setMethod(String method) { this.method = method; return this; }
    public TelogLink setRel(String rel) { this.rel = rel; return this; }
}
