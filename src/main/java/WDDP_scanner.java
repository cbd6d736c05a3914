import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The scanner thread. It waits on its sync object; each time it is woken it sends its request count
 * of WDDP requests to the device port at the address of the system property wddp.address
 * (broadcast by default), lists every device that answers in the window's table, moves the
 * progress bar and at the end tells each listener.
 */
public class WDDP_scanner extends Thread {
	public static final int DEVICE_PORT = 20010;
	// how long answers are collected after each request, in milliseconds
	private static final int ANSWER_TIME = 200;

	private WDDP_window window;
	private DatagramSocket socket;
	private Object syncObject = new Object();
	private volatile int scanRequests = 10;
	private volatile boolean clearResult = true;
	private CopyOnWriteArrayList<WDDP_ScannerEventListener> listeners = new CopyOnWriteArrayList<WDDP_ScannerEventListener>();

	public WDDP_scanner(WDDP_window window, DatagramSocket socket) {
		this.window = window;
		this.socket = socket;
	}

	public Object getSyncObject() {
		return syncObject;
	}

	public int getScanRequests() {
		return scanRequests;
	}

	public void setScanRequests(int scanRequests) {
		this.scanRequests = scanRequests;
	}

	public void setClearResult(boolean clearResult) {
		this.clearResult = clearResult;
	}

	public void addScannerListener(WDDP_ScannerEventListener listener) {
		listeners.add(listener);
	}

	public void removeScannerListener(WDDP_ScannerEventListener listener) {
		listeners.remove(listener);
	}

	public void run() {
		while(true) {
			try {
				// the monitor is held only while waiting
				synchronized(syncObject) {
					syncObject.wait();
				}
				scan();
			} catch(InterruptedException ex) {
				return;
			} catch(IOException ex) {
				ex.printStackTrace();
			}
			WDDP_ScannerEvent event = new WDDP_ScannerEvent(this);
			for(WDDP_ScannerEventListener listener : listeners) {
				listener.scannerEventReceived(event);
			}
		}
	}

	private void scan() throws IOException {
		WDDP_TableModel model = (WDDP_TableModel) window.tResultTable.getModel();
		InetAddress address = InetAddress.getByName(System.getProperty("wddp.address", "255.255.255.255"));
		byte[] request = WDDP_TLV_Collection.getTLVCollection().getScanRequest();
		int requests = scanRequests;
		int progressMax = window.pbScanProgress.getMaximum();

		if(clearResult) {
			model.clearAll();
		}
		window.pbScanProgress.setValue(0);
		for(int i = 0; i < requests; i++) {
			socket.send(new DatagramPacket(request, request.length, address, DEVICE_PORT));
			collectAnswers(model);
			window.pbScanProgress.setValue((i + 1) * progressMax / requests);
		}
	}

	private void collectAnswers(WDDP_TableModel model) throws IOException {
		DatagramPacket answer = new DatagramPacket(new byte[1500], 1500);
		long end = System.currentTimeMillis() + ANSWER_TIME;
		long left;
		while((left = end - System.currentTimeMillis()) > 0) {
			socket.setSoTimeout((int) left);
			try {
				socket.receive(answer);
			} catch(SocketTimeoutException ex) {
				return;
			}
			Vector<WDDP_ItemProperty> records = WDDP_TLV_Collection.readRecords(answer.getData(), answer.getLength());
			WDDP_Item item = new WDDP_Item();
			for(int i = 0; i < records.size(); i++) {
				item.addPropertyAt(records.elementAt(i), i);
				WDDP_TLV_Element element = WDDP_TLV_Collection.getTLVCollection().getTLVElement(records.elementAt(i).getType());
				if(element != null && element.isVisible()) {
					model.addColumnName(element.getDescription());
				}
			}
			model.addItem(item);
		}
	}
}
