package filter;

import com.lb.library.IoUtil;
import com.lb.library.LogUtil;

import java.io.FileInputStream;
import java.io.IOException;

import download.UrlConfig;
import z6.JsonUtils;

/**
 * A filter whose colour matrix lies on the content server (filter/&lt;file&gt;: a JSON array of the
 * 20 values). FilterAdapter downloads it before it can be chosen; it is read on its first use.
 */
public class OnlineFilter extends Filter {

    private final String fileName;
    private float[] matrix;

    public OnlineFilter(int name, int thumbRes, String fileName) {
        super(name, thumbRes, null);
        this.fileName = fileName;
    }

    public String getDownloadUrl() {
        return UrlConfig.BASE_URL + "filter/" + fileName;
    }

    public String getSavePath() {
        return UrlConfig.FILTER_PATH + fileName;
    }

    /**
     * The downloaded matrix; null (no change) while the file is not there.
     */
    @Override
    protected float[] getMatrix() {
        if (matrix == null) {
            try {
                matrix = JsonUtils.fromJson(IoUtil.readString(new FileInputStream(getSavePath())), float[].class);
            } catch (IOException e) {
                LogUtil.error("OnlineFilter", e);
            }
        }
        return matrix;
    }
}
