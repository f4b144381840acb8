/*
 * Encodes an unbind request: a required int unBindLoginType under JCE tag 0 and an optional list
 * of CurLoginToken under tag 1, which writeTo leaves out when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class STUnBindRequest extends JceStruct
{
  static ArrayList<CurLoginToken> cache_curLoginTokenList;

  public int unBindLoginType = 0;

  public ArrayList<CurLoginToken> curLoginTokenList = null;

  public STUnBindRequest()
  {
  }

  public STUnBindRequest(int unBindLoginType, ArrayList<CurLoginToken> curLoginTokenList)
  {
    this.unBindLoginType = unBindLoginType;
    this.curLoginTokenList = curLoginTokenList;
  }

  @Override
  public void readFrom(JceInputStream jceInputStream)
  {
    this.unBindLoginType = jceInputStream.read(this.unBindLoginType, 0, true);
    // On the first decode the shared template list is built with one CurLoginToken so the decoder
    // knows the element type; later decodes reuse it.
    if (cache_curLoginTokenList == null)
    {
      cache_curLoginTokenList = new ArrayList();
      CurLoginToken token = new CurLoginToken();
      cache_curLoginTokenList.add(token);
    }
    this.curLoginTokenList = ((ArrayList)jceInputStream.read(cache_curLoginTokenList, 1, false));
  }

  @Override
  public void writeTo(JceOutputStream jceOutputStream)
  {
    jceOutputStream.write(this.unBindLoginType, 0);
    // A null list and an empty list differ on the wire: null omits tag 1, while an empty list is
    // still written.
    if (this.curLoginTokenList != null)
      jceOutputStream.write(this.curLoginTokenList, 1);
  }
}
