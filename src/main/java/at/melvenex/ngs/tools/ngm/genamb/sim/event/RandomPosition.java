package at.melvenex.ngs.tools.ngm.genamb.sim.event;

import at.melvenex.ngs.tools.fasta.FastaTools;
import at.melvenex.ngs.tools.fasta.FastaTools.FastaRecord;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Random;

/**
 * One base drawn uniformly over all records of a FASTA file: the record index and the zero-based
 * offset in that record.
 */
public class RandomPosition
{
	private int record = 0;
	private int offset;
	
	public RandomPosition(File fasta) throws IOException
	{
		this(FastaTools.readFasta(fasta));
	}
	
	public RandomPosition(List<FastaRecord> recs)
	{
		int total = 0;
		for(FastaRecord r : recs)
			total += r.seq.length();
		offset = new Random().nextInt(total);
		while (offset >= recs.get(record).seq.length())
		{
			offset -= recs.get(record).seq.length();
			record++;
		}
	}
	
	public int getRecord()
	{
		return record;
	}
	
	public int getOffset()
	{
		return offset;
	}
}
