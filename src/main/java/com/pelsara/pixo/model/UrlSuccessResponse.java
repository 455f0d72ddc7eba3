/*
 * Holds one package-private url string, which is null until setUrl is called.
 */
package com.pelsara.pixo.model;

public class UrlSuccessResponse {

  String url;
  
  public String getUrl()
  {
    return url;
  }
  
  public void setUrl(String url)
  {
    this.url = url;
  }
}
