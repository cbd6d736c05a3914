/**
 * Relays every scanner event to the authentication window's scan-complete handler, ignoring the
 * event's contents.
 */
class ScanCompleteListener implements WDDP_ScannerEventListener {

	WDDP_AuthenticationWindow adaptee;

	public ScanCompleteListener(WDDP_AuthenticationWindow adaptee) {
		this.adaptee = adaptee;
	}

	public void scannerEventReceived(WDDP_ScannerEvent event) {

		adaptee.ScanCompleteAdapter();
	}

}
