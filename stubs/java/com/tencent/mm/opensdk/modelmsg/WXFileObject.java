// Stand-in for WeChat OpenSDK's WXFileObject.
package com.tencent.mm.opensdk.modelmsg;

public class WXFileObject implements WXMediaMessage.IMediaObject {
    public String filePath;
}
