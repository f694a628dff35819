package valdetor.json;

/**
 * The JSON value true.
 */
public class JTrue
{
}
