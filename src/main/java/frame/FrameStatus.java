package frame;

import com.prisario.photoeditor.entity.FrameBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Frames of the server's frame list by type, and whether a frame needs a download.
 */
public class FrameStatus {

    /**
     * The frames of one type, in list order.
     */
    public static List<FrameBean.Frame> getFramesOfType(FrameBean bean, String type) {
        List<FrameBean.Frame> frames = new ArrayList<>();
        for (FrameBean.Frame frame : bean.getFrames()) {
            if (type.equals(frame.getType())) {
                frames.add(frame);
            }
        }
        return frames;
    }

    /**
     * The index in bean.getTypes() of the frame's type, or -1 for no frame or an unknown type.
     */
    public static int getTypeIndex(FrameBean bean, FrameBean.Frame frame) {
        if (bean == null || frame == null) {
            return -1;
        }
        for (int i = 0; i < bean.getTypes().size(); i++) {
            if (bean.getTypes().get(i).getType().equals(frame.getType())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A frame listed without an archive comes with the app and is never downloaded.
     */
    public static boolean isBuiltIn(FrameBean.Frame frame) {
        return frame.getDownloadPath() == null;
    }
}
