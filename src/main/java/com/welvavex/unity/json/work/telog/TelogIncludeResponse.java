/*
 * Wraps a payload of type T with linked data, a list of links and paging details, each stored
 * through a setter that returns the same object. The nested subclasses fix T to a single recorder,
 * a list of recorders, a list of sites or Object, so each response shape can be named as a plain
 * class.
 */
package com.welvavex.unity.json.work.telog;

import com.welvavex.unity.ws.telog.TelogPaging;

import java.util.List;

public class TelogIncludeResponse<T>
{
    private T data;
    private TelogLinkedData linked;
    private List<TelogLink> links;
    private TelogPaging paging;


    public T getData() { return data; }
    public TelogLinkedData getLinked() { return linked; }
    public List<TelogLink> getLinks() { return links; }
    public TelogPaging getPaging() { return paging; }

    /**
     * Setters return the raw type, so a chained call loses the type argument T.
     */
    public TelogIncludeResponse setData(T data) { this.data = data; return this; }
    public TelogIncludeResponse setLinked(TelogLinkedData linked) { this.linked = linked; return this; }
    public TelogIncludeResponse setLinks(List<TelogLink> links) { this.links = links; return this; }
    public TelogIncludeResponse setPaging(TelogPaging paging) { this.paging = paging; return this; }


    public static class TelogIncludeGenericResponse extends TelogIncludeResponse<Object> { }

    /**
     * Binds T to one TelogRecorder, exactly as TelogIncludeRecorderResponse below does.
     */
    public static class TelogSingleIncludeRecorderResponse extends TelogIncludeResponse<TelogRecorder> { }

    public static class TelogIncludeRecorderResponse extends TelogIncludeResponse<TelogRecorder> { }

    public static class TelogIncludeRTUResponse extends TelogIncludeResponse<List<TelogRecorder>> { }

    public static class TelogIncludeSiteResponse extends TelogIncludeResponse<List<TelogSite>> { }
}
