package welvavex.jssi.interfaces.totalstation.servo;

/**
 * General turn to parameter interface.
 */
public interface ITurnToParameter
{
}
