/*
 * Returns a coin list as a Jce struct with three required fields: an error code, a total line
 * count and a list of CoinConsumeItem. readFrom lazily creates the list template before reading
 * tag 2.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CoinListResponse extends JceStruct {
    static ArrayList<CoinConsumeItem> cache_coinList;
    public int errCode = 0;
    public int totLine = 0;
    public ArrayList<CoinConsumeItem> coinList = null;

    public CoinListResponse() {
    }

    public CoinListResponse(int errCode, int totLine, ArrayList<CoinConsumeItem> coinList) {
        this.errCode = errCode;
        this.totLine = totLine;
        this.coinList = coinList;
    }

    @Override
    public final void readFrom(JceInputStream attentionviewholder) {
        this.errCode = attentionviewholder.read(this.errCode, 0, true);
        this.totLine = attentionviewholder.read(this.totLine, 1, true);
        // The template is created on the first read, holding one CoinConsumeItem whose type tells
        // the reader how to decode each element.
        if (cache_coinList == null) {
            cache_coinList = new ArrayList<>();
            cache_coinList.add(new CoinConsumeItem());
        }
        // Unlike most lists here, tag 2 is required, so a reply with no coin list throws rather
        // than leaving coinList null.
        this.coinList = (ArrayList) attentionviewholder.read((Object) cache_coinList, 2, true);
    }

    /**
     * coinList is written without a null check, so it must be set before writing, even when empty.
     */
    @Override
    public final void writeTo(JceOutputStream pexdatawatcher) {
        pexdatawatcher.write(this.errCode, 0);
        pexdatawatcher.write(this.totLine, 1);
        pexdatawatcher.write(this.coinList, 2);
    }
}
