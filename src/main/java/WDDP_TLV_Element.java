/**
 * One element of the WDDP dictionary: its type, description and current data, whether a scan asks
 * for it, and whether the GUI shows it (visible) and lets the user change its scan flag (enabled).
 */
public class WDDP_TLV_Element {
	private int type;
	private String description;
	private byte[] data = new byte[0];
	private int length;
	private boolean scanPresense;
	private boolean visible;
	private boolean enabled;

	public WDDP_TLV_Element(int type, String description, boolean visible, boolean enabled, boolean scanPresense) {
		this.type = type;
		this.description = description;
		this.visible = visible;
		this.enabled = enabled;
		this.scanPresense = scanPresense;
	}

	public int getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public boolean getScanPresense() {
		return scanPresense;
	}

	public void setScanPresense(boolean scanPresense) {
		this.scanPresense = scanPresense;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * A new, empty property of this element's type, which knows how to show its value.
	 */
	public WDDP_ItemProperty getPropertyType() {
		return new WDDP_ItemProperty(type);
	}
}
