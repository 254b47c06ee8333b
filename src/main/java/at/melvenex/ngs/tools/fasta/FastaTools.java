package at.melvenex.ngs.tools.fasta;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FastaTools {

	public static final String BASES = "ACGT";

	/**
	 * One FASTA record: the name and comment of its header, and its bases.
	 */
	public static class FastaRecord {
		public String name;
		public String comment;
		public StringBuffer seq = new StringBuffer();

		public FastaRecord(String name, String comment) {
			this.name = name;
			this.comment = comment;
		}
	}

	/**
	 * Writes chroms records, named chr1, chr2, ..., of length random bases each, and closes out.
	 */
	public static void createRandomFasta(int length, int chroms, PrintStream out) throws FileNotFoundException {
		Random rnd = new Random();
		MultiFastaWriter mw = new MultiFastaWriter(out);
		for(int c=1;c<=chroms;c++) {
			mw.startChrom("chr"+c, "random");
			for(int i=0;i<length;i++) mw.write(BASES.charAt(rnd.nextInt(BASES.length())));
		}
		mw.close();
	}

	/**
	 * Reads every record of a FASTA file in order. The header is split at its first space into
	 * name and comment.
	 */
	public static List<FastaRecord> readFasta(File f) throws IOException {
		List<FastaRecord> ret = new ArrayList<FastaRecord>();
		BufferedReader in = new BufferedReader(new FileReader(f));
		FastaRecord rec = null;
		String line;
		while((line = in.readLine())!=null) {
			if(line.startsWith(">")) {
				int sp = line.indexOf(' ');
				if(sp<0) rec = new FastaRecord(line.substring(1), "");
				else rec = new FastaRecord(line.substring(1, sp), line.substring(sp+1));
				ret.add(rec);
			}
			else if(rec!=null) rec.seq.append(line.trim());
		}
		in.close();
		return ret;
	}

	/**
	 * Writes the records in order through a MultiFastaWriter.
	 */
	public static void writeFasta(List<FastaRecord> records, File f) throws FileNotFoundException {
		MultiFastaWriter mw = new MultiFastaWriter(f);
		for(FastaRecord rec:records) {
			mw.startChrom(rec.name, rec.comment);
			mw.write(rec.seq.toString());
		}
		mw.close();
	}
}
