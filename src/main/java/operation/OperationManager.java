/*
 * One shared instance keeps the list; addOperation appends, so operations stay in the order of the
 * calls.
 */
package operation;

import java.util.ArrayList;
import java.util.List;

/**
 * The changes made in the text pages, oldest first.
 */
public class OperationManager {

    /**
     * Built when the class loads.
     */
    private static final OperationManager instance = new OperationManager();
    private final List<StickerOperation> operations = new ArrayList<>();

    public static OperationManager getInstance() {
        return instance;
    }

    public void addOperation(StickerOperation operation) {
        operations.add(operation);
    }
}
