/**
 * Helpers of the WDDP protocol.
 */
public class WDDP_utils {
	private static final byte[] KEY = { 0x57, 0x44, 0x44, 0x50, 0x2d, 0x6b, 0x65, 0x79 };

	/**
	 * Encrypts the login data of TLV element 25 in place. The cipher is its own inverse: the
	 * device applies it again to get "user:pass" back.
	 */
	public static void encryptString(byte[] data) {
		for(int i = 0; i < data.length; i++) {
			data[i] ^= KEY[i % KEY.length];
		}
	}
}
