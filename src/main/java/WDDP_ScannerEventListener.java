import java.util.EventListener;

/**
 * Told by the scanner each time a scan has ended.
 */
public interface WDDP_ScannerEventListener extends EventListener {
	void scannerEventReceived(WDDP_ScannerEvent event);
}
