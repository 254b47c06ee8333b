/*
 * Command-line GFF3 utilities built on BioJava's GFF3Reader, which loads a whole file into a
 * FeatureList that each worker then iterates. main uses the same pattern in every branch: a
 * help-only parse with stopAtNonOption picks the subcommand, then the branch adds its own options
 * and reparses. stats tallies feature types. gff2bed writes one BED line per selected feature with
 * a unique name. gff2ExonsIntrons sorts exon and intron features into two files. When -v sets
 * debug, the converters run stats first, which reads the GFF file a second time.
 */
package at.melvenex.ngs.tools.gff3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.PosixParser;
import org.biojava.nbio.genome.parsers.gff.FeatureI;
import org.biojava.nbio.genome.parsers.gff.FeatureList;
import org.biojava.nbio.genome.parsers.gff.GFF3Reader;

public class GFFTools {

	public static final String CMD = "GFFTools";
	public static final String CMD_INFO = "GFF-related tools.";
	
	/*
	 * if set, some statistics about the input file will be printed to stdout
	 */
	public static boolean debug = false;
	
	
	/**
	 * Counts all features and tallies them per type string. Type matching here is exact, while the
	 * other methods ignore case. The printed type order follows HashMap iteration and is
	 * unspecified.
	 */
	private static void stats(File gffFile) throws IOException {

		FeatureList fl = GFF3Reader.read(gffFile.getAbsolutePath());
		Iterator<FeatureI> fi = fl.iterator();
		int fc= 0;
		Map<String,Integer> types = new HashMap<String, Integer>();
		while(fi.hasNext()) {
			FeatureI f = fi.next();
			String type = f.type();
			fc++;
			// A null count means the type is seen for the first time, so it starts from 0.
			Integer c = types.get(type);
			if(c==null) c=0;
			c++;
			types.put(type, c);
		}
		System.out.println("Features:\t"+fc);
		System.out.println("Types:\t"+Arrays.toString(types.keySet().toArray()));
		System.out.println("---------------------");
		for(String k:types.keySet()) System.out.println(k+":\t"+types.get(k));
		System.out.println("---------------------");
	}

	/**
	 * Collects the Name attribute of every feature whose type is "gene", ignoring case. A null out
	 * means names are only collected, not printed, and the set keeps one copy of each repeated
	 * name.
	 */
	public static Set<String> extractGeneNames(File gffFile,PrintStream out) throws IOException {
		Set<String> ret = new HashSet<String>();
		FeatureList fl = GFF3Reader.read(gffFile.getAbsolutePath());
		Iterator<FeatureI> fi = fl.iterator();
		while(fi.hasNext()) {
			FeatureI f = fi.next();
			String type = f.type();
			if(type.equalsIgnoreCase("gene")) {
				String geneName = f.getAttribute("Name");
				if(out!=null)out.println(geneName);
				ret.add(geneName);
			}
		}
		return ret;
	}
	
	/**
	 * A null includedTypes selects every feature; otherwise a feature is kept if its type equals
	 * any listed type, ignoring case.
	 */
	private static void gff2bed(File gffFile, PrintStream out, List<String> includedTypes) throws IOException {
		if(debug) {
			stats(gffFile);
			if(includedTypes==null) System.out.println("Including all features");
			else System.out.println("Including only features of types: " + Arrays.toString(includedTypes.toArray()));
		}
		// The track header is written before the features are read, so it comes first in the
		// output.
		out.println("track name="+gffFile.getName()+" description=\"Converted from "+gffFile+" by "+GFFTools.class+"\"");
		FeatureList fl = GFF3Reader.read(gffFile.getAbsolutePath());
		Iterator<FeatureI> fi = fl.iterator();
		
		// Holds every name already written, so that each BED name in the output is distinct.
		Set<String> usedIds = new HashSet<String>();
		while(fi.hasNext()) {
			FeatureI f = fi.next();
			String type = f.type();
			
			boolean found = false;
			if(includedTypes!=null) {
				for(String t:includedTypes) {
					if(t.equalsIgnoreCase(type)) found = true;
				}
			}
			else found=true;
			
			if(!found) continue;
			
			String chr = f.seqname();
			Integer start = f.location().bioStart();
			Integer end = f.location().bioEnd();
			char strand = f.location().bioStrand();
			String name = null;
			String id = null;
			
			// longname is the type followed by every attribute as k=v;, in HashMap key order. For
			// example, a gene with ID=g1 gives "gene_ID=g1;". It becomes the name only when there
			// is no Name attribute.
			String longname = type+"_";
			boolean pseudo = false;
			HashMap<String,String> m = f.getAttributes();
			for(String k:m.keySet()) {
				if(k.equals("ID")) id= m.get(k);
				if(k.equals("Name")) name = m.get(k); 
				longname+=k+"="+m.get(k)+";";
				if(k.equals("pseudo")) pseudo = m.get(k).equalsIgnoreCase("true");
			}
			// Spaces become underscores so the name holds no spaces.
			longname = longname.replaceAll(" ", "_");
			if(name==null) name = longname;
			else name += "_"+id+"_"+type+(pseudo ? "_pseudogene" : "");
			while(usedIds.contains(name)) name +="_dupl"; 
			// Each BED line is chrom, start, end, name, fixed score 1000 and strand. BED starts
			// are 0-based, so the 1-based bioStart is lowered by one.
			out.println(chr+"\t"+(start-1)+"\t"+end+"\t"+name+"\t1000\t"+strand);
			usedIds.add(name);
		}
		
	}
	
	/**
	 * Writes each exon feature to exonOutFile and each intron feature to intronOutFile as a
	 * tab-separated line of chrom, 0-based start, end, strand and type.
	 */
	private static void gff2ExonsIntrons(File gffFile, File exonOutFile, File intronOutFile) throws IOException {
		if(debug) stats(gffFile);
		FeatureList fl = GFF3Reader.read(gffFile.getAbsolutePath());
		
		// Printed to stdout once the whole GFF file has been read.
		System.out.println("done.");

		PrintStream exonOut = new PrintStream(new FileOutputStream(exonOutFile));
		PrintStream intronOut = new PrintStream(new FileOutputStream(intronOutFile));
		Iterator<FeatureI> fi = fl.iterator();
		while(fi.hasNext()) {
			FeatureI f = fi.next();
			String type = f.type();
			// out stays null for other types, so those features are skipped.
			PrintStream out = null;
			if(type.equalsIgnoreCase("exon")) out = exonOut;
			else if(type.equalsIgnoreCase("intron")) out = intronOut;
			if(out!=null) {
				String chr = f.seqname();
				Integer start = f.location().bioStart();
				Integer end = f.location().bioEnd();
				char strand = f.location().bioStrand();
				// Same 1-based to 0-based start shift as in gff2bed.
				out.println(chr+"\t"+(start-1)+"\t"+end+"\t"+strand+"\t"+type);
				
			}
		}
		exonOut.close();
		intronOut.close();

	}
	
	/**
	 * A null subcommand prints the command list; otherwise it prints the option help. It always
	 * exits with status 1 and never returns.
	 */
	private static void usage(Options options, String subcommand, String e) {
		if(subcommand==null) {
			System.out.println("Usage:\t\tjava -jar x.jar "+CMD+" <command> [options]:\t");
			System.out.println();
			System.out.println("Command:\tstats\tShow some GFF stats");
			System.out.println("Command:\tgff2bed\tConvert a GFF file to a BED file");
			System.out.println("Command:\tgff2ExonsIntrons\tCreate two BED files contining introns and exons of the passed GFF file");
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
			// stopAtNonOption keeps the subcommand and its options as leftover arguments until
			// they are declared.
			CommandLine line = parser.parse(options, args, true);
			
			if(line.getArgs().length==0||line.hasOption("h")) {
				usage(options,subcommand,null);
			}
			
			subcommand = line.getArgs()[0];
			
			if(subcommand.equalsIgnoreCase("stats")) {
				// Options here are added to the first set rather than replacing it, so -h stays
				// accepted in the reparse.
				Option o = new Option("i", true, "Input GFF file.");
				o.setRequired(true);
				options.addOption(o);
				line = parser.parse(options, args);
				stats(new File(line.getOptionValue("i")));
				System.exit(0);
			}
			else if(subcommand.equalsIgnoreCase("gff2bed")) {
				Option o = new Option("i", true, "Input GFF file.");
				o.setRequired(true);
				options.addOption(o);

				o = new Option("o", true, "Output file (use '-' for stdout).");
				o.setRequired(true);
				options.addOption(o);

				o = new Option("t", true, "Included types (omit to include all features).");
				o.setRequired(false);
				options.addOption(o);

				
				options.addOption("v", "verbose", false, "be verbose.");
				
				line = parser.parse(options, args);

				if(line.hasOption("v")) debug = true;
				else debug = false;

				PrintStream outStream = System.out;
				// "-" selects stdout, which the branch leaves open; a named file is closed after
				// conversion.
				if(!line.getOptionValue("o").equals("-")) outStream = new PrintStream(new FileOutputStream(new File(line.getOptionValue("o"))));
				List<String> includedTypes = null;
				if(line.hasOption("t")) {
					includedTypes = new ArrayList<String>();
					// Every value Commons CLI returns for -t becomes an allowed type.
					for(String t:line.getOptionValues("t")) includedTypes.add(t);
				}
				gff2bed(new File(line.getOptionValue("i")), outStream, includedTypes);
				if(!line.getOptionValue("o").equals("-")) outStream.close();

				// Goes to stderr, so stdout with "-o -" holds only the BED output.
				System.err.println("Finished.");
				System.exit(0);
			}
			else if(subcommand.equalsIgnoreCase("gff2ExonsIntrons")) {
				Option o = new Option("i", true, "Input GFF file.");
				o.setRequired(true);
				options.addOption(o);

				o = new Option("oe", true, "Output file for exons.");
				o.setRequired(true);
				options.addOption(o);

				o = new Option("oi", true, "Output file for introns");
				o.setRequired(true);
				options.addOption(o);

				
				options.addOption("v", "verbose", false, "be verbose.");
				
				line = parser.parse(options, args);

				if(line.hasOption("v")) debug = true;
				else debug = false;
				
				gff2ExonsIntrons(new File(line.getOptionValue("i")),new File(line.getOptionValue("oe")),new File(line.getOptionValue("oi")));

				System.err.println("Finished.");
				System.exit(0);
			}
			else {
				// Passing null instead of the subcommand prints the general command list.
				usage(options,null,null);
			}
		} catch (Exception e) {
			// Unlike in FastqTools, no stack trace is printed; only the exception text reaches
			// usage.
			usage(options,subcommand,e.toString());
		}			

	}
}
