/*
 * Stand-in for WDDP devices, hardware that these machines lack: three devices (login admin/admin)
 * answering WDDP requests on the device port of this machine, printing each request and reply.
 * Start it after building, from the project folder:
 *   java -Dwddp.address=127.0.0.1 -cp target/classes stubs/WDDP_device.java
 */
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Vector;

public class WDDP_device {
	private static final String LOGIN = "admin:admin";
	private LinkedHashMap<Integer, byte[]> values = new LinkedHashMap<Integer, byte[]>();

	WDDP_device(int number) {
		values.put(1, new byte[] { 127, 0, 0, (byte) (10 + number) });
		values.put(2, new byte[] { (byte) 255, 0, 0, 0 });
		values.put(3, ("Device " + number).getBytes());
		values.put(4, ("1.0." + number).getBytes());
		values.put(8, new byte[] { 0x00, 0x11, 0x22, 0x33, 0x44, (byte) number });
	}

	public static void main(String[] args) throws Exception {
		WDDP_device[] devices = { new WDDP_device(1), new WDDP_device(2), new WDDP_device(3) };
		InetAddress broadcast = InetAddress.getByName(System.getProperty("wddp.address", "255.255.255.255"));
		DatagramSocket socket = new DatagramSocket(WDDP_scanner.DEVICE_PORT);
		socket.setBroadcast(true);
		System.out.println("listening on port " + WDDP_scanner.DEVICE_PORT);
		DatagramPacket packet = new DatagramPacket(new byte[1500], 1500);
		while(true) {
			socket.receive(packet);
			Vector<WDDP_ItemProperty> request = WDDP_TLV_Collection.readRecords(packet.getData(), packet.getLength());
			System.out.println("request from " + packet.getSocketAddress() + ": " + describe(request));
			WDDP_Item asked = new WDDP_Item();
			for(int i = 0; i < request.size(); i++) {
				asked.addPropertyAt(request.elementAt(i), i);
			}
			boolean unicast = asked.getPropertyByType(50) != null;
			for(WDDP_device device : devices) {
				Vector<WDDP_ItemProperty> reply = device.answer(request, asked);
				if(reply != null) {
					byte[] data = WDDP_TLV_Collection.writeRecords(reply);
					InetAddress to = unicast ? packet.getAddress() : broadcast;
					socket.send(new DatagramPacket(data, data.length, to, packet.getPort()));
					System.out.println("reply (" + (unicast ? "unicast" : "broadcast") + ") to " + to.getHostAddress()
							+ ":" + packet.getPort() + ": " + describe(reply));
				}
			}
			System.out.flush();
		}
	}

	/**
	 * The reply records, or null when the request carries another device's MAC address. With the
	 * right login, the data of elements 1, 2 and 3 in the request is stored first.
	 */
	Vector<WDDP_ItemProperty> answer(Vector<WDDP_ItemProperty> request, WDDP_Item asked) {
		WDDP_ItemProperty mac = asked.getPropertyByType(8);
		if(mac != null && mac.getBytes().length > 0 && !Arrays.equals(mac.getBytes(), values.get(8))) {
			return null;
		}
		WDDP_ItemProperty auth = asked.getPropertyByType(25);
		if(auth != null) {
			byte[] login = auth.getBytes().clone();
			WDDP_utils.encryptString(login);
			if(new String(login).equals(LOGIN)) {
				for(WDDP_ItemProperty record : request) {
					if(record.getType() <= 3 && record.getBytes().length > 0) {
						values.put(record.getType(), record.getBytes());
					}
				}
			}
		}
		Vector<WDDP_ItemProperty> reply = new Vector<WDDP_ItemProperty>();
		for(WDDP_ItemProperty wanted : request) {
			if(values.containsKey(wanted.getType())) {
				WDDP_ItemProperty record = new WDDP_ItemProperty(wanted.getType());
				record.setValue(values.get(wanted.getType()));
				reply.add(record);
			}
		}
		return reply;
	}

	static String describe(Vector<WDDP_ItemProperty> records) {
		StringBuilder text = new StringBuilder();
		for(WDDP_ItemProperty record : records) {
			WDDP_TLV_Element element = WDDP_TLV_Collection.getTLVCollection().getTLVElement(record.getType());
			text.append(text.length() == 0 ? "" : ", ").append(element == null ? "type " + record.getType() : element.getDescription());
			if(record.getBytes().length > 0 && record.getType() != 25) {
				text.append("=").append(record.getValue());
			}
		}
		return text.toString();
	}
}
