/*
 * Command-line tool with two FASTQ subcommands built on Picard's FastqReader and FastqWriter. main
 * first parses with only a help option to pick out the subcommand, which is the first leftover
 * argument. It then builds that subcommand's options, reparses all arguments and calls the
 * matching static worker before exiting with status 0. Errors and unknown subcommands go to usage,
 * which exits with status 1. The static debug flag is set from -v and read by both workers to
 * print progress dots.
 */
package at.melvenex.ngs.tools.fastq;

import at.melvenex.ngs.tools.util.StringUtils;

import java.io.File;
import java.io.IOException;

import net.sf.picard.fastq.FastqReader;
import net.sf.picard.fastq.FastqRecord;
import net.sf.picard.fastq.FastqWriter;
import net.sf.picard.fastq.FastqWriterFactory;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.PosixParser;

public class FastqTools {

	public static final String CMD = "FastqTools";
	public static final String CMD_INFO = "Some FASTQ tools.";
	
	/*
	 * if set, some information about the progress will be printed to stdout (progress bar style)
	 */
	public static boolean debug = false;
	
	
	/**
	 * Streams records in file order and routes each one to outFile1 or outFile2 by the mate index
	 * in its header; maxentries <= 0 means no limit.
	 */
	public static void splitInterleavedFastq(File fastqFile, int maxentries, File outFile1, File outFile2) {

		FastqReader it =  new FastqReader(fastqFile);

		FastqWriterFactory fac = new FastqWriterFactory();
		FastqWriter out1 = fac.newWriter(outFile1);
		FastqWriter out2 = fac.newWriter(outFile2);
		int count=0;
		try {
			while(it.hasNext()) {
				// count rises before parsing, so records that fail to parse also count toward
				// maxentries.
				count++;
				FastqRecord rec = null;
				try {
					rec = it.next();
				} catch (Exception e) {
					System.err.println("Error parsing FASTQ record: " + e);
					continue;
				}
			
				String h = rec.getReadHeader();
				// The mate index is the number after the last '.' in the first space-delimited header
				// token. For example, "r.17.2 x" gives 2, which goes to outFile2. A header without a
				// space is a single token. A non-numeric suffix makes parseInt throw, which is not
				// caught here.
				String first = h.indexOf(' ')<0 ? h : h.substring(0, h.indexOf(' '));
				int penum = Integer.parseInt(first.substring(first.lastIndexOf('.')+1));
			
				if(penum==1)out1.write(rec);
				else if(penum==2) out2.write(rec);
				else System.err.println("Invalid mate index: " + penum);
				// The limit is checked after writing, so maxentries = 3 stops after the third
				// record read, counting unparsable ones.
				if(maxentries>0 && count>=maxentries) break;

				// One dot per million records and a line break after every 100 dots.
				if(debug) {
					if(count%1000000==0) System.out.print(".");
					if(count%100000000==0) System.out.println();
				}
			
			}
		} finally {
			// Runs even when parseInt throws, so the reader and both writers are closed on that
			// path too.
			it.close();
			out1.close();
			out2.close();
		}
	}
	
	/**
	 * Inserts motif at offset pos0 into every read, and the same number of quality characters at
	 * the same offset, so read and quality strings keep equal length. For example, read "ACGT"
	 * with pos0 = 2 and motif "NN" becomes "ACNNGT", and its quality gets two quality characters
	 * inserted at index 2. maxentries <= 0 means no limit.
	 */
	public static void insertMotifIntoRead(File fastqFileIn,File fastqFileOut,int pos0,String motif,char qualitySign,int maxentries) {
		FastqReader it =  new FastqReader(fastqFileIn);
		FastqWriterFactory fac = new FastqWriterFactory();
		FastqWriter out = fac.newWriter(fastqFileOut);
		// Built once and reused as the motif's quality for every record.
		String motifQual = StringUtils.fillString(qualitySign, motif.length());
		int count=0;
		while(it.hasNext()) {
			count++;
			FastqRecord rec = null;
			try {
				rec = it.next();
			} catch (Exception e) {
				System.err.println("Error parsing FASTQ record "+rec+": " + e);
				continue;
			}
			StringBuffer read = new StringBuffer(rec.getReadString());
			StringBuffer qual = new StringBuffer(rec.getBaseQualityString());
			
			try {
				// StringBuffer.insert throws for pos0 < 0 or pos0 > length, and pos0 equal to the
				// length appends. With a length-4 read, pos0 = 4 appends and pos0 = 5 throws.
				// Because the read insert runs first, a throw there leaves both buffers unchanged.
				read.insert(pos0, motif);
				qual.insert(pos0, motifQual);
			} catch (StringIndexOutOfBoundsException e) {
				System.err.println("Error inserting motif into (too short) FASTQ record (read is written as is): "+rec+": " + e);
			}
			// The record keeps both original headers; only the sequence and quality change.
			FastqRecord nr = new FastqRecord(rec.getReadHeader(), read.toString(), rec.getBaseQualityHeader(), qual.toString());
			out.write(nr);
			if(maxentries>0 && count>=maxentries) break;
			if(debug) {
				if(count%1000000==0) System.out.print(".");
				if(count%100000000==0) System.out.println();
			}
		}
		out.close();
		it.close();
	}
	
	/**
	 * A null subcommand prints the command list; otherwise it prints the option help for that
	 * subcommand. It always ends with System.exit(1), so it never returns. The check at the start
	 * of main relies on this, because otherwise it would go on to index an empty argument array.
	 */
	private static void usage(Options options, String subcommand, String e) {
		if(subcommand==null) {
			System.out.println("Usage:\t\tjava -jar x.jar "+CMD+" <command> [options]:\t");
			System.out.println();
			System.out.println("Command:\tsplitInterleavedMates\tsplit a file containing interleaved mate reads");
			System.out.println("Command:\tinsertMotifIntoRead\tInsert a character/motif at the given position into the reads of a fastq file");
			System.out.println();
		}
		else {
			HelpFormatter hf =new  HelpFormatter();
			hf.setLeftPadding(10);
			hf.setDescPadding(2);
			hf.setWidth(160);
			hf.setSyntaxPrefix("Usage:    ");
			hf.printHelp("java -jar x.jar "+CMD+" " + subcommand, "Params:", options, "", true);

		}
		if(e!=null) System.out.println("\nError: "+e);
		System.exit(1);		
	}

	
	
	public static void main(String[] args) {

		
		
		CommandLineParser parser = new PosixParser();
		Options options = new Options();
		
		options.addOption("h", "help", false, "Print this usage information.");
		String subcommand = null;
		
		try {
			// The third argument, stopAtNonOption, leaves the subcommand and its still-undeclared
			// options as leftover arguments instead of failing the parse.
			CommandLine line = parser.parse(options, args, true);
			
			if(line.getArgs().length==0||line.hasOption("h")) {
				usage(options,subcommand,null);
			}
			
			
			
			subcommand = line.getArgs()[0];
			
			if(subcommand.equalsIgnoreCase("insertMotifIntoRead")) {
				// A fresh Options object drops -h. The reparse covers the whole argument array,
				// and the subcommand name just becomes a leftover argument.
				options = new Options();
				Option r = new Option("i", true, "Input fastq file (sorted SAM/BAM!).");
				r.setRequired(true);
				options.addOption(r);

				Option o1 = new Option("o", true, "Output fastq file.");
				o1.setRequired(true);
				options.addOption(o1);

				Option o2 = new Option("motif", true, "Motif to insert");
				o2.setRequired(true);
				options.addOption(o2);

				Option o3 = new Option("pos", true, "Position where to insert the motif (zero based)");
				o3.setRequired(true);
				options.addOption(o3);
				
				
				Option mr = new Option("n","maxrecord",true, "Consider only the first n record. Use with care!");
				mr.setRequired(false);
				options.addOption(mr);

				Option o4 = new Option("qual",true,"ASCII character for base qualities (default: '!')");
				o4.setRequired(false);
				options.addOption(o4);

				
				
				options.addOption("v", "verbose", false, "be verbose.");
				
				line = parser.parse(options, args);

				if(line.hasOption("v")) debug = true;
				else debug = false;
				
				File inFile = new File(line.getOptionValue("i"));
				File outFile = new File(line.getOptionValue("o"));
				String motif = line.getOptionValue("motif");
				// A non-numeric value throws NumberFormatException, which the outer catch turns
				// into usage output.
				int pos0 = Integer.parseInt(line.getOptionValue("pos"));
				
				char qualitySign = '!';
				if(line.getOptionValue("qual")!=null) {
					// Thrown only so that the outer catch prints usage with this message.
					if(line.getOptionValue("qual").length()!=1) throw new IOException("Only one char allowed for base-quality!");
					qualitySign = line.getOptionValue("qual").charAt(0);
				}
				// -1 disables the record limit.
				int maxrecord = -1;
				if(line.getOptionValue("n")!=null) maxrecord = Integer.parseInt(line.getOptionValue("n"));
				insertMotifIntoRead(inFile, outFile, pos0, motif, qualitySign, maxrecord);
				
				System.out.println("Finished.");
				System.exit(0);
			}
			else if(subcommand.equalsIgnoreCase("splitInterleavedMates")) {
				options = new Options();
				Option r = new Option("i", true, "Input fastq file (sorted SAM/BAM!).");
				r.setRequired(true);
				options.addOption(r);

				Option o1 = new Option("o1", true, "Output file for mate #1.");
				o1.setRequired(true);
				options.addOption(o1);

				Option o2 = new Option("o2", true, "Output file for mate #2.");
				o2.setRequired(true);
				options.addOption(o2);
				
				Option mr = new Option("n","maxrecord",true, "Consider only the first n record. Use with care!");
				mr.setRequired(false);
				options.addOption(mr);
				
				
				options.addOption("v", "verbose", false, "be verbose.");
				
				line = parser.parse(options, args);

				if(line.hasOption("v")) debug = true;
				else debug = false;
				
				File inFile = new File(line.getOptionValue("i"));
				File outFile1 = new File(line.getOptionValue("o1"));
				File outFile2 = new File(line.getOptionValue("o2"));
				
				int maxrecord = -1;
				if(line.getOptionValue("n")!=null) maxrecord = Integer.parseInt(line.getOptionValue("n"));
				splitInterleavedFastq(inFile, maxrecord, outFile1, outFile2);
				
				System.out.println("Finished.");
				System.exit(0);
			}
			else {
				usage(options,subcommand,null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			usage(options,subcommand,e.toString());
		}			

	}
}
