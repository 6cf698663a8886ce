/*
 * Prompts on the console for a name, email address, affiliation and license type, writes them
 * under a fixed banner to CatWalkLicense.txt in the working directory, and then appends a license
 * code taken from a SHA-256 digest of the written lines. Each line is hashed as it is written, so
 * the digest input matches the file body, and the code line is written only after the digest is
 * taken.
 */
package uk.ac.lanmevex.catwalk;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.security.MessageDigest;

class GrantLicense {

	public static void main(String[] args) throws Exception {
		StringBuilder splash = new StringBuilder();
		splash.append("\t**************************************************\n");
		splash.append("\t*                                                *\n");
		splash.append("\t*      GrantLicense - a granter of licenses      *\n");
		splash.append("\t*        v1.0 (c) 2024, Morgan T R Fielder       *\n");
		splash.append("\t*                                                *\n");
		splash.append("\t*          School of Computer Science            *\n");
		splash.append("\t*          University of Sheffield, UK           *\n");
		splash.append("\t*                                                *\n");
		splash.append("\t**************************************************\n");
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		System.out.println(splash);
		System.out.print("\tPlease enter your full name: ");
		// readLine returns null at end of input, and the string concatenation below then puts the
		// word null into the license instead of failing.
		String name = input.readLine();
		System.out.print("\tPlease enter your email address: ");
		String email = input.readLine();
		System.out.print("\tPlease enter your affiliation: ");
		String work = input.readLine();
		System.out.print("\tPlease enter the license type: ");
		String type = input.readLine();
		/* strings for the license */
		String[] license = {
			"\t**************************************************",
			"\t*                                                *",
			"\t*     CatWalkLicense - a license for CatWalk     *",
			"\t*      v1.0 (c) 2024, Morgan T R Fielder         *",
			"\t*                                                *",
			"\t*          School of Computer Science            *",
			"\t*          University of Sheffield, UK           *",
			"\t*                                                *",
			"\t**************************************************",
			"",
			"Licensed user: " + name,
			"Email address: " + email,
			"Affiliation:   " + work,
			"License type:  " + type
		};
		/* open the file for output */
		PrintWriter output = new PrintWriter(new FileOutputStream("CatWalkLicense.txt"));
		/* obtain a message digest object */
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		/* loop over the strings */
		for (int i = 0; i < license.length; i++) {
			/* fetch the string and update the digest */
			String line = license[i];
			// getBytes uses the platform default charset, so a non-ASCII name can give a different
			// code on another platform. Only each line's text reaches the digest, never the line
			// separator that println writes.
			md.update(line.getBytes());
			/* write the string to the file */
			output.println(line);
		}
		/* digest the strings */
		byte[] digest = md.digest();	
		/* most digests have 32 bytes, so pair them up */
		int offset = digest.length / 2;
		output.print("License code:  ");
		/* print the sum of each pair of bytes */
		for (int i = 0; i < offset; i++) {
			// Java bytes are signed, so each sum lies from -256 to 254; for example, -3 and 5 give
			// 2, and -100 and -50 give -150. With SHA-256 the offset is 16, so 16 sums are printed
			// back to back with no separator.
			int j = digest[i] + digest[i+offset];			
			output.print(j);
		}
		output.println();
		/* close the file */
		output.close();
		System.out.println("\n\tLicense 'CatWalkLicense.txt' successfully created");
	}

}
