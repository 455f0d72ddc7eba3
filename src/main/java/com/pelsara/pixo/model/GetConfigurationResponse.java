/*
 * Holds a configuration payload. The outer class wraps a single PixoConfig, and PixoConfig is a
 * flat bag of ten string settings with a getter and setter each. Nothing here validates, trims or
 * defaults a value, so every field stays null until something assigns it.
 */
package com.pelsara.pixo.model;

public class GetConfigurationResponse
{
  /**
   * The field is named configuration but its accessors are getConfig and setConfig. A mapper that
   * binds by field sees the name configuration, while one that binds by bean property sees config.
   */
  private PixoConfig configuration;
  
  /**
   * Returns null until setConfig is called or the field is filled by reflection.
   */
  public PixoConfig getConfig()
  {
    return configuration;
  }
  
  public void setConfig(PixoConfig configuration)
  {
    this.configuration = configuration;
  }

  /**
   * Static nested class, so it can be created without an outer GetConfigurationResponse instance.
   */
  public static class PixoConfig
  {
    /**
     * All ten fields are plain strings with no format checks. The image IDs, URLs and links are
     * kept exactly as given, and googlePlayBase64Key is stored without decoding.
     */
    private String defaultHeroImageID;
    private String cloudfrontUrl;
    private String googlePlayBase64Key;
    private String defaultNowPlayingImageID;
    private String serverName;
    private String iotEndpoint;
    private String defaultNoConnectionImageID;
    private String defaultImageID;
    private String amazonRokuLink;
    private String amazonFireLink;
    
    /**
     * Each accessor below only reads or writes its own field, and the setters accept null.
     */
    public String getDefaultHeroImageID()
    {
      return defaultHeroImageID;
    }
    
    public void setDefaultHeroImageID(String defaultHeroImageID)
    {
      this.defaultHeroImageID = defaultHeroImageID;
    }
    
    public String getCloudfrontUrl()
    {
      return cloudfrontUrl;
    }
  
    public void setCloudfrontUrl(String cloudfrontUrl)
    {
      this.cloudfrontUrl = cloudfrontUrl;
    }
  
    public String getGooglePlayBase64Key()
    {
      return googlePlayBase64Key;
    }
  
    public void setGooglePlayBase64Key(String googlePlayBase64Key)
    {
      this.googlePlayBase64Key = googlePlayBase64Key;
    }
  
    public String getDefaultNowPlayingImageID()
    {
      return defaultNowPlayingImageID;
    }
  
    public void setDefaultNowPlayingImageID(String defaultNowPlayingImageID)
    {
      this.defaultNowPlayingImageID = defaultNowPlayingImageID;
    }
  
    public String getServerName()
    {
      return serverName;
    }
  
    public void setServerName(String serverName)
    {
      this.serverName = serverName;
    }
  
    public String getIotEndpoint()
    {
      return iotEndpoint;
    }
  
    public void setIotEndpoint(String iotEndpoint)
    {
      this.iotEndpoint = iotEndpoint;
    }
  
    public String getDefaultNoConnectionImageID()
    {
      return defaultNoConnectionImageID;
    }
  
    public void setDefaultNoConnectionImageID(String defaultNoConnectionImageID)
    {
      this.defaultNoConnectionImageID = defaultNoConnectionImageID;
    }
  
    public String getDefaultImageID()
    {
      return defaultImageID;
    }
  
    public void setDefaultImageID(String defaultImageID)
    {
      this.defaultImageID = defaultImageID;
    }
    
    public String getAmazonRokuLink()
    {
      return amazonRokuLink;
    }
    
    public void setAmazonRokuLink(String amazonRokuLink)
    {
      this.amazonRokuLink = amazonRokuLink;
    }
    
    public String getAmazonFireLink()
    {
      return amazonFireLink;
    }
    
    public void setAmazonFireLink(String amazonFirelink)
    {
      this.amazonFireLink = amazonFirelink;
    }
  }
}
