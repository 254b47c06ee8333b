package at.melvenex.ngs.tools.ngm.genamb.sim.event;

import at.melvenex.ngs.tools.fasta.FastaTools;
import at.melvenex.ngs.tools.fasta.FastaTools.FastaRecord;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

/**
 * Copies length bases of seqIn, starting at pos, into a FASTA file holding that motif alone.
 */
public class CopyEvent extends GenAmbEvent
{
	private RandomPosition pos;
	private int length;
	
	public CopyEvent(File seqIn, File tempDir, RandomPosition pos, int length)
	{
		super("copy", seqIn, tempDir);
		this.pos = pos;
		this.length = length;
	}
	
	@Override
	public Object processSequence() throws IOException
	{
		FastaRecord rec = FastaTools.readFasta(seqIn).get(pos.getRecord());
		// The start moves back where the record ends sooner, so the motif has length bases
		// whenever the record has.
		int start = Math.max(0, Math.min(pos.getOffset(), rec.seq.length() - length));
		int end = Math.min(start + length, rec.seq.length());
		FastaRecord motif = new FastaRecord("motif", rec.name + ":" + start + "-" + end);
		motif.seq.append(rec.seq.substring(start, end));
		return writeTempFasta(Collections.singletonList(motif));
	}
}
