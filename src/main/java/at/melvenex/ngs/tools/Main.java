/*
 * Picks a tool by a case-insensitive match of the first argument and hands it the remaining
 * arguments. With no argument or an unknown tool name, it prints the tool list and exits with
 * status 1.
 */
package at.melvenex.ngs.tools;

import at.melvenex.ngs.tools.fastq.FastqTools;
import at.melvenex.ngs.tools.gff3.GFFTools;

import java.util.Arrays;

/**
 * Starts the tool named by the first argument and hands it the remaining arguments.
 */
public class Main {

	public static void main(String[] args) {
		if(args.length>0) {
			String[] rest = Arrays.copyOfRange(args, 1, args.length);
			if(args[0].equalsIgnoreCase(FastqTools.CMD)) {
				FastqTools.main(rest);
				return;
			}
			if(args[0].equalsIgnoreCase(GFFTools.CMD)) {
				GFFTools.main(rest);
				return;
			}
		}
		System.out.println("Usage:\t\tjava -jar x.jar <tool> <command> [options]:\t");
		System.out.println();
		System.out.println("Tool:\t"+FastqTools.CMD+"\t"+FastqTools.CMD_INFO);
		System.out.println("Tool:\t"+GFFTools.CMD+"\t"+GFFTools.CMD_INFO);
		System.out.println();
		// Status 1 marks the usage path, and MainTest expects it for an unknown tool.
		System.exit(1);
	}
}
