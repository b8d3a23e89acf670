// Stand-in for the CIBN terminal SDK's description of the video being played
// (cn.cibntv.terminalsdk.bean).
package cn.cibntv.terminalsdk.bean;

public class PlayerClientBean {
    private final String text;

    public PlayerClientBean(String categoryId, String videoType, String videoName, int videoArg,
                            String categoryName, int categoryArg) {
        text = "category " + categoryId + " (" + categoryName + ", " + categoryArg + "), type " + videoType
                + ", video " + videoName + " (" + videoArg + ")";
    }

    @Override
    public String toString() {
        return text;
    }
}
