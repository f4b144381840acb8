/*
 * Bind request carrying a login type, a CurLoginToken list, a source number and page text under
 * Jce tags 0 to 3. Only the login type is required on read. The token list and page text are left
 * out of output when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class STBindRequest extends JceStruct {
    /**
     * Template list with one empty CurLoginToken, created on the first read and shared, giving the
     * reader the element type for tag 1.
     */
    static ArrayList<CurLoginToken> cache_curLoginTokenList;
    public int BindLoginType = 0;
    public String pagetext = "";
    public ArrayList<CurLoginToken> curLoginTokenList = null;
    public int from = 0;

    public STBindRequest() {
    }

    /**
     * Parameters follow tag order 0 to 3, not the order in which the fields are declared.
     */
    public STBindRequest(int bindLoginType, ArrayList<CurLoginToken> curLoginTokenList, int from, String pagetext) {
        this.BindLoginType = bindLoginType;
        this.curLoginTokenList = curLoginTokenList;
        this.from = from;
        this.pagetext = pagetext;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.BindLoginType, 0);
        if (this.curLoginTokenList != null) {
            out.write(this.curLoginTokenList, 1);
        }
        out.write(this.from, 2);
        if (this.pagetext != null) {
            out.write(this.pagetext, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.BindLoginType = in.read(this.BindLoginType, 0, true);
        if (cache_curLoginTokenList == null) {
            cache_curLoginTokenList = new ArrayList<>();
            cache_curLoginTokenList.add(new CurLoginToken());
        }
        this.curLoginTokenList = (ArrayList) in.read((Object) cache_curLoginTokenList, 1, false);
        // An absent tag 2 keeps the current value, which is 0 for a new object.
        this.from = in.read(this.from, 2, false);
        this.pagetext = in.readString(3, false);
    }
}
