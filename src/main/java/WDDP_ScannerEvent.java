import java.util.EventObject;

/**
 * Sent by the scanner to each of its listeners when a scan has ended.
 */
public class WDDP_ScannerEvent extends EventObject {
	public WDDP_ScannerEvent(WDDP_scanner source) {
		super(source);
	}
}
