// Stand-in for the CIBN terminal SDK's licence-check callback (cn.cibntv.terminalsdk.ams).
package cn.cibntv.terminalsdk.ams;

public interface AmsAuthLisitener {
    void onSuccess(int responseCode, String authority);

    void onError(String error);
}
