/*
 * Read-side contract: pop yields the next entity of type T, with counters for decoded entities and
 * bytes read.
 */
package at.melvenex.ngs.tools.ngm.genamb.io;

import java.io.IOException;
import java.io.InputStream;

public interface PopableStream<T>
{
	public T pop() throws IOException;
	public void close() throws IOException;
	public int available() throws IOException;
	
	public Class<T> getDatatype();
	public Long getDecodedEntities();
	public InputStream getInputStream();
	public Long getReadBytes();
}
