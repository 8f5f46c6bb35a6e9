/*
 * Checked exception without a message, thrown by CipheredDecompressor when inflating its decrypted
 * input fails.
 */
package app.landmarks;

public class DecompressException extends Exception
{
	public DecompressException() {}

	
}
