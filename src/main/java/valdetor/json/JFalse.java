package valdetor.json;

/**
 * The JSON value false.
 */
public class JFalse
{
}
