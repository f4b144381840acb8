/*
 * Unchecked exception whose only payload is an AdErrorCode; the no-argument super call leaves its
 * message and cause null.
 */
package com.tencent.ads.service;

import com.tencent.ads.view.AdErrorCode;

public class AdException extends RuntimeException {
  
  private static final long serialVersionUID = 1L;
  
  private AdErrorCode errorCode;
  
  public AdException(AdErrorCode errorCode) {
    super();
    this.errorCode = errorCode;
  }

  public AdErrorCode getErrorCode() {
    return errorCode;
  }
}
