/*
 * Write-side counterpart of PopableStream: push takes one entity of type T, with flush, close and
 * counters for encoded entities and bytes written.
 */
package at.melvenex.ngs.tools.ngm.genamb.io;

import java.io.IOException;
import java.io.OutputStream;

public interface PushableStream<T>
{
	public void push(T entity) throws IOException;
	public void close() throws IOException;
	
	public Class<T> getDatatype();
	public Long getEncodedEntities();
	public OutputStream getOutputStream();
	public void flush() throws IOException;
	public Long getWrittenBytes();
}
