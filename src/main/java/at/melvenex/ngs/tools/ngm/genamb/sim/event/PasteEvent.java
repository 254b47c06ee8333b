package at.melvenex.ngs.tools.ngm.genamb.sim.event;

import at.melvenex.ngs.tools.fasta.FastaTools;
import at.melvenex.ngs.tools.fasta.FastaTools.FastaRecord;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Inserts the bases of a motif FASTA file into seqIn at pos. Every other base and record stays.
 */
public class PasteEvent extends GenAmbEvent
{
	private File motif;
	private RandomPosition pos;
	
	public PasteEvent(File seqIn, File motif, File tempDir, RandomPosition pos)
	{
		super("paste", seqIn, tempDir);
		this.motif = motif;
		this.pos = pos;
	}
	
	@Override
	public Object processSequence() throws IOException
	{
		List<FastaRecord> recs = FastaTools.readFasta(seqIn);
		StringBuffer motifSeq = new StringBuffer();
		for(FastaRecord m : FastaTools.readFasta(motif))
			motifSeq.append(m.seq);
		recs.get(pos.getRecord()).seq.insert(pos.getOffset(), motifSeq);
		return writeTempFasta(recs);
	}
}
