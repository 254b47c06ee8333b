package at.melvenex.ngs.tools.ngm.genamb.sim.event;

import at.melvenex.ngs.tools.fasta.FastaTools;
import at.melvenex.ngs.tools.fasta.FastaTools.FastaRecord;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * An event that changes a FASTA sequence. processSequence writes its result to a file in tempDir.
 */
public abstract class GenAmbEvent
{
	protected String name;
	protected File seqIn;
	protected File tempDir;
	
	public GenAmbEvent(String name, File seqIn, File tempDir)
	{
		this.name = name;
		this.seqIn = seqIn;
		this.tempDir = tempDir;
	}
	
	public abstract Object processSequence() throws IOException;
	
	/**
	 * Creates a new, empty file in tempDir whose name starts with the event's name.
	 */
	protected File createTempFile() throws IOException
	{
		return File.createTempFile(name, ".fa", tempDir);
	}
	
	/**
	 * Writes the records to a new temp file and returns it.
	 */
	protected File writeTempFasta(List<FastaRecord> records) throws IOException
	{
		File resultFile = createTempFile();
		FastaTools.writeFasta(records, resultFile);
		return resultFile;
	}
}
