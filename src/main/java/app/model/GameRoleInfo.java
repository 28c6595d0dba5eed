package app.model;

/**
 * Role data of the old service interface. Only used as a parameter type.
 */
public class GameRoleInfo {
}
