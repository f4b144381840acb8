/*
 * Carries the reply to a video details lookup as a JCE struct under tags 0 to 15. It holds an
 * errCode, template lines, three id strings, keyed maps of video lists, cover lists, introductions
 * and actor lists, two default key strings, two KVItem lists, a nested cover map, a
 * VideoMoreDetails and an expansion string. Static prototypes for every collection and nested
 * struct are built once in a static block and passed to the stream so it knows what to decode at
 * each tag. writeTo skips each null field after errCode, and readFrom reads every tag except
 * errCode as optional, so the two sides stay symmetric.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class VideoDetailsResponse extends JceStruct {
    /**
     * readFrom passes these shared static prototypes to the stream as templates for the value type
     * at each tag.
     */
    static ArrayList<TempletLine> cache_uiData = new ArrayList<>();
    static Map<String, VideoDataList> cache_videoDataMap;
    static Map<String, CoverDataList> cache_coverDataMap;
    static Map<String, VideoIntroduction> cache_introductionMap;
    static ArrayList<KVItem> cache_outWebList;
    static Map<String, ActorList> cache_actorDataMap;
    static ArrayList<KVItem> cache_outWebToastList;
    static Map<String, Map<Integer, CoverDataList>> cache_videoCoverMap;
    static VideoMoreDetails cache_detailMoreInfo;
    /**
     * Unlike the other structs here, defaults are set by field initializers, so the no-argument
     * constructor has an empty body.
     */
    public int errCode = 0;
    public ArrayList<TempletLine> uiData = null;
    public String vid = "";
    public String lid = "";
    public String cid = "";
    public Map<String, VideoDataList> videoDataMap = null;
    public Map<String, CoverDataList> coverDataMap = null;
    public Map<String, VideoIntroduction> introductionMap = null;
    public String defaultVideoDataKey = "";
    public String defaultCoverDataKey = "";
    public ArrayList<KVItem> outWebList = null;
    public Map<String, ActorList> actorDataMap = null;
    public ArrayList<KVItem> outWebToastList = null;
    public Map<String, Map<Integer, CoverDataList>> videoCoverMap = null;
    public VideoMoreDetails detailMoreInfo = null;
    public String expansion = "";

    static {
        // Each collection prototype holds exactly one element or entry. The types of that element
        // or entry, not its contents, tell the decoder what to build for a list or map.
        cache_uiData.add(new TempletLine());
        cache_videoDataMap = new HashMap<>();
        cache_videoDataMap.put("", new VideoDataList());
        cache_coverDataMap = new HashMap<>();
        cache_coverDataMap.put("", new CoverDataList());
        cache_introductionMap = new HashMap<>();
        cache_introductionMap.put("", new VideoIntroduction());
        cache_outWebList = new ArrayList<>();
        cache_outWebList.add(new KVItem());
        cache_actorDataMap = new HashMap<>();
        cache_actorDataMap.put("", new ActorList());
        cache_outWebToastList = new ArrayList<>();
        cache_outWebToastList.add(new KVItem());
        cache_videoCoverMap = new HashMap<>();
        // videoCoverMap is a map of maps, so its prototype nests an inner map whose single
        // Integer-keyed CoverDataList entry describes the inner key and value types.
        Map<Integer, CoverDataList> hashMap = new HashMap<>();
        hashMap.put(Integer.valueOf(0), new CoverDataList());
        cache_videoCoverMap.put("", hashMap);
        cache_detailMoreInfo = new VideoMoreDetails();
    }

    public VideoDetailsResponse() {
    }

    /**
     * Every field is assigned directly from the arguments, so the collections passed in are the
     * same objects the response then holds and encodes.
     */
    public VideoDetailsResponse(int errCode, ArrayList<TempletLine> uiData, String vid, String lid, String cid, Map<String, VideoDataList> videoDataMap, Map<String, CoverDataList> coverDataMap, Map<String, VideoIntroduction> introductionMap, String defaultVideoDataKey, String defaultCoverDataKey, ArrayList<KVItem> outWebList, Map<String, ActorList> actorDataMap, ArrayList<KVItem> outWebToastList, Map<String, Map<Integer, CoverDataList>> videoCoverMap, VideoMoreDetails detailMoreInfo, String expansion) {
        this.errCode = errCode;
        this.uiData = uiData;
        this.vid = vid;
        this.lid = lid;
        this.cid = cid;
        this.videoDataMap = videoDataMap;
        this.coverDataMap = coverDataMap;
        this.introductionMap = introductionMap;
        this.defaultVideoDataKey = defaultVideoDataKey;
        this.defaultCoverDataKey = defaultCoverDataKey;
        this.outWebList = outWebList;
        this.actorDataMap = actorDataMap;
        this.outWebToastList = outWebToastList;
        this.videoCoverMap = videoCoverMap;
        this.detailMoreInfo = detailMoreInfo;
        this.expansion = expansion;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // errCode is the only field written unconditionally, which matches its required read at
        // tag 0.
        _os.write(this.errCode, 0);
        if (this.uiData != null) {
            _os.write(this.uiData, 1);
        }
        if (this.vid != null) {
            _os.write(this.vid, 2);
        }
        if (this.lid != null) {
            _os.write(this.lid, 3);
        }
        if (this.cid != null) {
            _os.write(this.cid, 4);
        }
        // Maps and lists are written whole at their tags. An empty but non-null collection is
        // still written, whereas null leaves the tag out.
        if (this.videoDataMap != null) {
            _os.write(this.videoDataMap, 5);
        }
        if (this.coverDataMap != null) {
            _os.write(this.coverDataMap, 6);
        }
        if (this.introductionMap != null) {
            _os.write(this.introductionMap, 7);
        }
        if (this.defaultVideoDataKey != null) {
            _os.write(this.defaultVideoDataKey, 8);
        }
        if (this.defaultCoverDataKey != null) {
            _os.write(this.defaultCoverDataKey, 9);
        }
        if (this.outWebList != null) {
            _os.write(this.outWebList, 10);
        }
        if (this.actorDataMap != null) {
            _os.write(this.actorDataMap, 11);
        }
        if (this.outWebToastList != null) {
            _os.write(this.outWebToastList, 12);
        }
        if (this.videoCoverMap != null) {
            _os.write(this.videoCoverMap, 13);
        }
        if (this.detailMoreInfo != null) {
            _os.write(this.detailMoreInfo, 14);
        }
        if (this.expansion != null) {
            _os.write(this.expansion, 15);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        this.uiData = (ArrayList) _is.read((Object) cache_uiData, 1, false);
        // The tag numbers used here must match writeTo one for one; renumbering a field on only
        // one side breaks decoding of data written by the other.
        this.vid = _is.readString(2, false);
        this.lid = _is.readString(3, false);
        this.cid = _is.readString(4, false);
        this.videoDataMap = (Map) _is.read((Object) cache_videoDataMap, 5, false);
        this.coverDataMap = (Map) _is.read((Object) cache_coverDataMap, 6, false);
        this.introductionMap = (Map) _is.read((Object) cache_introductionMap, 7, false);
        this.defaultVideoDataKey = _is.readString(8, false);
        this.defaultCoverDataKey = _is.readString(9, false);
        this.outWebList = (ArrayList) _is.read((Object) cache_outWebList, 10, false);
        this.actorDataMap = (Map) _is.read((Object) cache_actorDataMap, 11, false);
        this.outWebToastList = (ArrayList) _is.read((Object) cache_outWebToastList, 12, false);
        this.videoCoverMap = (Map) _is.read((Object) cache_videoCoverMap, 13, false);
        this.detailMoreInfo = (VideoMoreDetails) _is.read(cache_detailMoreInfo, 14, false);
        this.expansion = _is.readString(15, false);
    }
}
