/*
 * Describes the in-progress state of a live page and moves it through JCE tags 0 to 4: tab
 * modules, a LiveVoteInfo, an actor list, a gift flag and a share item. moduleList at tag 0 is the
 * only required field. readFrom builds each list and struct template on first use and keeps it in
 * a static field shared by all instances. writeTo writes moduleList and isGiftUse unconditionally
 * and skips the other three fields when they are null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class LiveProcessInfo extends JceStruct {
    static ArrayList<LiveTabModuleInfo> cache_moduleList;
    static LiveVoteInfo cache_teamList;
    static ArrayList<ActorInfo> cache_actorList;
    static ShareItem cache_shareItem;
    public ArrayList<LiveTabModuleInfo> moduleList = null;
    public LiveVoteInfo teamList = null;
    public ArrayList<ActorInfo> actorList = null;
    public boolean isGiftUse = true;
    public ShareItem shareItem = null;

    public LiveProcessInfo() {
    }

    public LiveProcessInfo(ArrayList<LiveTabModuleInfo> moduleList, LiveVoteInfo teamList, ArrayList<ActorInfo> actorList, boolean isGiftUse, ShareItem shareItem) {
        this.moduleList = moduleList;
        this.teamList = teamList;
        this.actorList = actorList;
        this.isGiftUse = isGiftUse;
        this.shareItem = shareItem;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Each list template holds one element only so the decoder can tell the element type. The
        // list the stream returns is what gets assigned to the field.
        if (cache_moduleList == null) {
            cache_moduleList = new ArrayList();
            LiveTabModuleInfo liveTabModuleInfo = new LiveTabModuleInfo();
            cache_moduleList.add(liveTabModuleInfo);
        }
        // This tag is required: a stream without tag 0 fails here, before any optional field is
        // read.
        this.moduleList = (ArrayList) jceInputStream.read((Object) cache_moduleList, 0, true);
        if (cache_teamList == null) {
            cache_teamList = new LiveVoteInfo();
        }
        this.teamList = (LiveVoteInfo) jceInputStream.read((JceStruct) cache_teamList, 1, false);
        if (cache_actorList == null) {
            cache_actorList = new ArrayList();
            ActorInfo actorInfo = new ActorInfo();
            cache_actorList.add(actorInfo);
        }
        this.actorList = (ArrayList) jceInputStream.read((Object) cache_actorList, 2, false);
        // isGiftUse starts true. Because the current value is passed as the default, a missing tag
        // 3 keeps it true.
        this.isGiftUse = jceInputStream.read(this.isGiftUse, 3, false);
        if (cache_shareItem == null) {
            cache_shareItem = new ShareItem();
        }
        this.shareItem = (ShareItem) jceInputStream.read((JceStruct) cache_shareItem, 4, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // moduleList is written without a null check, so it must be set before encoding. This
        // matches its required read.
        jceOutputStream.write(this.moduleList, 0);
        if (this.teamList != null) {
            jceOutputStream.write((JceStruct) this.teamList, 1);
        }
        if (this.actorList != null) {
            jceOutputStream.write(this.actorList, 2);
        }
        jceOutputStream.write(this.isGiftUse, 3);
        if (this.shareItem != null) {
            jceOutputStream.write((JceStruct) this.shareItem, 4);
        }
    }
}
