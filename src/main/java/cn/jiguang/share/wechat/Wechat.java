/*
 * Connects the Wechat platform to the shared platform base class by handing its work to the object
 * returned by b_2.a(). init reads an app id and secret through JShareInterface under this
 * platform's name and passes them on with the context. Authorize, user-info, share-check and share
 * calls each first register this instance through registerApi and then forward. Config field
 * names, the fallback scope and log text come from the encoded string table. checkAuthorize,
 * isWebViewEnable and hasShareCallback always return false, and follow and setNetworkDevinfo do
 * nothing.
 */
package cn.jiguang.share.wechat;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.share.android.api.AbsPlatform;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.utils.AndroidUtils;
import cn.jiguang.share.android.utils.Logger;

public class Wechat extends AbsPlatform {
    // string table, stored XOR-encoded and decoded once when the class loads
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };
    /**
     * The simple class name is both the config lookup key in init and the value getName returns.
     */
    public static final String Name = Wechat.class.getSimpleName();
    private static final String platformName = Name;
    private String appId;
    private String appSecret;

    /**
     * XORs each char with a key picked by its position mod 5, so the five keys repeat. For
     * example, index 7 gives 7 % 5 = 2 and uses key 117.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded values share one String instance.
        return new String(chars).intern();
    }

    @Override
    public void setNetworkDevinfo() {
    }

    public Wechat(Context context) {
        super(context);
    }

    private void registerApi() {
        // Runs before every forwarded operation, so these calls work even when init has not
        // registered this instance.
        b_2.a().a(this);
    }

    @Override
    public void init(String logTag) {
        appSecret = JShareInterface.getFieldByName(Name, STRINGS[5]);
        appId = JShareInterface.getFieldByName(Name, STRINGS[1]);

        // An empty id or secret is only logged as an error; init still goes on and passes the
        // values through.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
            Logger.ee(getName(), STRINGS[4]);
        }

        b_2.a().a(getContext(), appId, appSecret);
        // The log shows the app id but prints asterisks in place of the secret.
        Logger.d(getName(), logTag + STRINGS[2] + STRINGS[3] + appId + STRINGS[0] + "***");
    }

    @Override
    public String getName() {
        return platformName;
    }

    @Override
    public int getVcode() {
        return 587268097;
    }

    @Override
    public boolean isSupportAuthorize() {
        return true;
    }

    @Override
    public void doAuthorize(String[] accessScope) {
        registerApi();
        String authScope = AndroidUtils.arrayToString(accessScope);

        // A scope array that joins to an empty string falls back to the table's default scope.
        if (TextUtils.isEmpty(authScope)) {
            authScope = STRINGS[6];
        }

        b_2.a().doAuth(authScope);
    }

    @Override
    public void follow(String userId) {
    }

    @Override
    public boolean checkAuthorize(int authWay, Object userId) {
        return false;
    }

    @Override
    public boolean isClientValid() {
        return b_2.a().b();
    }

    @Override
    public void doGetUserInfo() {
        registerApi();
        b_2.a().doGetUserInfo();
    }

    @Override
    public boolean checkShareParams(ShareParams paramsToShare) {
        registerApi();
        return b_2.a().checkShareParams(paramsToShare);
    }

    @Override
    public void doShare(ShareParams shareParams) {
        // Sets scene 0 before sharing, overwriting any scene the caller set.
        shareParams.setScence(0);
        registerApi();
        b_2.a().doShare(shareParams);
    }

    @Override
    public boolean isWebViewEnable() {
        return false;
    }

    @Override
    public boolean hasShareCallback() {
        return false;
    }
}
