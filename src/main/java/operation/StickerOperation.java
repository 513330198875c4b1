package operation;

import com.prisario.photoeditor.model.draft.TextStickerEntity;
import com.prisario.photoeditor.view.sticker.TextSticker;

/**
 * One change of a text sticker: its state before and after, as a draft keeps it.
 */
public class StickerOperation {

    private final TextSticker sticker;
    private TextStickerEntity before;
    private TextStickerEntity after;

    public StickerOperation(TextSticker sticker) {
        this.sticker = sticker;
    }

    public void recordBefore() {
        before = sticker.toEntity();
    }

    public void recordAfter() {
        after = sticker.toEntity();
    }
}
