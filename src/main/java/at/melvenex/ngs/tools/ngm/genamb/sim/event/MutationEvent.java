package at.melvenex.ngs.tools.ngm.genamb.sim.event;

import at.melvenex.ngs.tools.fasta.FastaTools;
import at.melvenex.ngs.tools.fasta.FastaTools.FastaRecord;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Random;

/**
 * Replaces the base at a random position of seqIn with a different one of A, C, G and T.
 */
public class MutationEvent extends GenAmbEvent
{
	public MutationEvent(String name, File seqIn, File tempDir)
	{
		// Name, input sequence and temp directory pass unchanged to GenAmbEvent.
		super(name, seqIn, tempDir);
	}
	
	@Override
	public Object processSequence() throws IOException
	{
		List<FastaRecord> recs = FastaTools.readFasta(seqIn);
		RandomPosition pos = new RandomPosition(recs);
		StringBuffer seq = recs.get(pos.getRecord()).seq;
		char old = Character.toUpperCase(seq.charAt(pos.getOffset()));
		Random rnd = new Random();
		char base;
		do
			base = FastaTools.BASES.charAt(rnd.nextInt(FastaTools.BASES.length()));
		while (base == old);
		seq.setCharAt(pos.getOffset(), base);
		return writeTempFasta(recs);
	}

	/**
	 * Arguments: the FASTA file and the temp folder for the result.
	 */
	public static void main(String[] args) throws IOException
	{
		MutationEvent e = new MutationEvent("mutation", new File(args[0]), new File(args[1]));
		File tf = (File) e.processSequence();
		System.out.println("Wrote " + tf);
	}
}
