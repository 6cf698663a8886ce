/*
 * Carries one test partition to report; accept hands it to the listener's handlePartition and
 * returns that answer.
 */
package uk.ac.lanmevex.catwalk.out;

import uk.ac.lanmevex.catwalk.core.TestPartition;
import uk.ac.lanmevex.catwalk.sym.Answer;

/**
 * A report listing a partition for a test step.
 */
public class PartitionReport extends Report {
	private TestPartition partition;

	public PartitionReport(TestPartition partition) {
		this.partition = partition;
	}
	
	public TestPartition getPartition() {
		return partition;
	}

	@Override
	public Answer accept(ReportListener listener) {
		return listener.handlePartition(this);
	}
}
