package uk.ac.lanmevex.catwalk.core;

import java.util.ArrayList;
import java.util.List;

import uk.ac.lanmevex.catwalk.out.Formatter;
import uk.ac.lanmevex.catwalk.sym.Response;

/**
 * A response encoder sorts the executed sequences of one partition by the kind of response
 * they gave. Exceptions, results and end states are ranked in the order this encoder first
 * meets them, up to the limits in the settings.
 */
public class ResponseEncoder {

	/**
	 * Settings giving the limits on failures and results.
	 */
	private Settings settings;

	/**
	 * Formatter that writes each result as text.
	 */
	private Formatter formatter;

	/**
	 * Exception classes met so far.
	 */
	private List<Class<?>> failures = new ArrayList<>();

	/**
	 * Result texts met so far.
	 */
	private List<String> results = new ArrayList<>();

	/**
	 * End states met so far.
	 */
	private List<Integer> effects = new ArrayList<>();

	/**
	 * Construct a response encoder.
	 * @param settings		Settings of the run.
	 */
	public ResponseEncoder(Settings settings) {
		this.settings = settings;
		formatter = new Formatter(settings);
	}

	/**
	 * Encode the response of an executed test sequence.
	 * @param sequence		Executed test sequence.
	 * @return				Response.
	 */
	public Response encodeResponse(TestSequence sequence) {
		if (sequence.isExceptional())
			return rank("FAILURE", failures, sequence.getResult().getClass(),
					settings.getMaxFailures());
		if (sequence.isTrivial())
			return Response.TRIVIAL;
		if (sequence.size() == 1)
			return Response.EXPLORED;
		if (sequence.isPredicate())
			return Boolean.TRUE.equals(sequence.getResult()) ? Response.POSITIVE : Response.NEGATIVE;
		if (sequence.hasResult()) {
			formatter.resetLog();
			return rank("RESULT", results, formatter.format(sequence.getResult()),
					settings.getMaxResults());
		}
		if (sequence.isUnchanged())
			return Response.UNCHANGED;
		if (sequence.isReentrant())
			return Response.REVERTED;
		return rank("EFFECT", effects, sequence.getState(), settings.getMaxResults());
	}

	/**
	 * Name the response by the rank of an item among those met so far, capped at a limit.
	 * @param kind			Response name without its number.
	 * @param seen			Items met so far.
	 * @param item			Item to rank.
	 * @param limit			Highest rank.
	 * @return				Response.
	 */
	private <T> Response rank(String kind, List<T> seen, T item, int limit) {
		if (! seen.contains(item))
			seen.add(item);
		int index = Math.min(seen.indexOf(item) + 1, limit);
		return Response.valueOf(kind + index);
	}
}
