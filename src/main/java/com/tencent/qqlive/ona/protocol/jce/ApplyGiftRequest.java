/*
 * Encodes a gift request whose only required field is productId at tag 0. actorId, pid, keyType,
 * propsDataKey and model at tags 1 to 5 are optional on read. writeTo always emits the two int
 * fields and skips any string that is null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ApplyGiftRequest
  extends JceStruct
{
  public String actorId = "";
  public int keyType = 0;
  public int model = 0;
  public String pid = "";
  public String productId = "";
  public String propsDataKey = "";
  
  public ApplyGiftRequest() {}
  
  public ApplyGiftRequest(String productId, String actorId, String pid, int keyType, String propsDataKey, int model)
  {
    this.productId = productId;
    this.actorId = actorId;
    this.pid = pid;
    this.keyType = keyType;
    this.propsDataKey = propsDataKey;
    this.model = model;
  }
  
  public final void readFrom(JceInputStream inputStream)
  {
    this.productId = inputStream.readString(0, true);
    this.actorId = inputStream.readString(1, false);
    this.pid = inputStream.readString(2, false);
    // When tag 3 is absent, the current keyType is passed back as the default. A fresh object
    // therefore keeps 0, and a reused object keeps its previous value. Tag 5 behaves the same way.
    this.keyType = inputStream.read(this.keyType, 3, false);
    this.propsDataKey = inputStream.readString(4, false);
    this.model = inputStream.read(this.model, 5, false);
  }
  
  public final void writeTo(JceOutputStream outputStream)
  {
    outputStream.write(this.productId, 0);
    if (this.actorId != null) {
      outputStream.write(this.actorId, 1);
    }
    if (this.pid != null) {
      outputStream.write(this.pid, 2);
    }
    outputStream.write(this.keyType, 3);
    if (this.propsDataKey != null) {
      outputStream.write(this.propsDataKey, 4);
    }
    outputStream.write(this.model, 5);
  }
}
