/*
 * Keeps the shared visitor list in step with player events and makes room at login. On join, a
 * player without "novisiteur" is added once; on quit or kick, the name is removed. When the server
 * is exactly full and a "novisiteur" player logs in, the first visitor in the list is kicked and
 * the login is allowed. If no visitor is listed, the login is refused as full. Every handler runs
 * at HIGHEST priority and skips cancelled events.
 */
package dean79.LoginPlayerPriority;

import static dean79.LoginPlayerPriority.LoginPlayerPriority.log;
import static dean79.LoginPlayerPriority.LoginPlayerPriority.visiteurs;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class LoginPlayerPriorityListener implements Listener {
    /**
     * Static, so every listener instance reads the plugin passed to the most recent constructor
     * call; in this program each one gets the same plugin.
     */
    public static LoginPlayerPriority plugin;

    public LoginPlayerPriorityListener(LoginPlayerPriority instance) {
        plugin = instance;
    }
   
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true )
    public void onPlayerLogin(PlayerLoginEvent event) {
    	Player player = event.getPlayer();
    	Player playerkick;
    	
    	 // Acts only when the online count equals the max exactly, the joining player holds
    	 // "novisiteur" and the login is not refused for another cause (ban, whitelist).
    	 // Otherwise the login result is left untouched.
    	 if ((Bukkit.getServer().getMaxPlayers() == Bukkit.getOnlinePlayers().length )  && player.hasPermission("novisiteur")
    			 && (event.getResult() == PlayerLoginEvent.Result.ALLOWED || event.getResult() == PlayerLoginEvent.Result.KICK_FULL)) {
    		 
    		 // The log text, like every message below, follows the plugin's langue: French,
    		 // Spanish, or English by default.
    		 if (plugin.langue.equalsIgnoreCase("fr"))
    		     log.info("[LPP] Le joueur " + player.getName() + " a la priorité sur les visiteurs.");
          	   
        	 else if (plugin.langue.equalsIgnoreCase("es"))
        		 log.info("[LPP] El jugador " + player.getName() + " tiene prioridad sobre los visitantes.");
        	   
        	 else
        		 log.info("[LPP] The player " + player.getName() + " has priority over visitors.");
    		 
    		 // The visitor at index 0 is chosen, which is the earliest name still in the list
    		 // since the last hourly rebuild or join.
    		 if (!visiteurs.isEmpty()) {
                 // Looks the player up by the stored name; the list holds only names, not Player
                 // objects.
                 playerkick = Bukkit.getPlayer(visiteurs.get(0));
                 // The name is removed before kicking, so the kick and quit handlers find no entry
                 // and log no second removal.
                 visiteurs.remove(0);
                 
                 log.info(playerkick.getName() + " lost connection: disconnect.kick");
                 
                 if (plugin.langue.equalsIgnoreCase("fr"))
            		 playerkick.kickPlayer("Désolé, priorité aux joueurs enregistrés.");
              	   
            	 else if (plugin.langue.equalsIgnoreCase("es"))
            		 playerkick.kickPlayer("Lo sentimos, la prioridad para los jugadores registrados.");
            	   
            	 else
            	    playerkick.kickPlayer("Sorry, priority to registered users.");
            	 
                 // This overrides the KICK_FULL result the server sets for a full server, so the
                 // priority player gets in while the visitor is being kicked.
                 event.setResult(PlayerLoginEvent.Result.ALLOWED);
                 event.allow();
    		 }
    		 else
    		 {
    			 
                 // With no visitor to kick, the priority player is refused with a full-server
                 // message in the configured language.
                 if (plugin.langue.equalsIgnoreCase("fr"))
                	 event.disallow(PlayerLoginEvent.Result.KICK_FULL, "Server is full, (pas de visiteur a kick)");
             	   
            	 else if (plugin.langue.equalsIgnoreCase("es"))
            		 event.disallow(PlayerLoginEvent.Result.KICK_FULL, "El servidor está lleno, (No visitante a kick)");
            	   
            	 else
                	 event.disallow(PlayerLoginEvent.Result.KICK_FULL, "Server is full, (no visitor to kick)");
                 
                 event.setResult(PlayerLoginEvent.Result.KICK_FULL);
    		 }
    	 }
    }
    
  
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true )
    public void onPlayerJoin(PlayerJoinEvent event) {
  	   // Only players without "novisiteur" are visitors; players with the permission never enter
  	   // the list here.
  	   if(!event.getPlayer().hasPermission("novisiteur")) { // verif si joueur visiteur puis ajout a la liste visiteur si pas encore dedans
  		   String playerName = event.getPlayer().getName();
		   
  		   // The contains check keeps each name in the list at most once, even if the hourly
  		   // rebuild has already added it.
  		   if (!visiteurs.contains(playerName))
  		   {
  	    	  visiteurs.add(playerName);
              if (plugin.langue.equalsIgnoreCase("fr"))
          	     log.info("[LPP] Visiteur " + playerName + " ajouté dans la liste");
          	   	   
          	else if (plugin.langue.equalsIgnoreCase("es"))
          	    log.info("[LPP] El visitante " + playerName + " añadido a la lista");
          	   	   
          	else
          	    log.info("[LPP] Visitor " + playerName + " added to the list");
  		   	
  		   }
  		} 
 	 }
    

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true )
    public void onPlayerQuit(PlayerQuitEvent event) {
		Player player = event.getPlayer();
        String playerName = player.getName();
        
         // Retrait des joueurs lors de rq quit/kick
 		if(visiteurs.contains(playerName)) {
        
			if (plugin.langue.equalsIgnoreCase("fr"))
	     	    log.info("[LPP] Visiteur " + playerName + " retiré de la liste");
	     	   	   
	     	else if (plugin.langue.equalsIgnoreCase("es"))
	     	    log.info("[LPP] El visitante " + playerName + " ha sido retirado de la lista");
	     	   	   
	     	else
	     	    log.info("[LPP] Visitor " + playerName + " removed from the list");
		   	
        	// Removes the first entry equal to the name; the contains check above means a name not
        	// in the list causes no log line.
        	visiteurs.remove(playerName);
 		}
    }      	
	
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true )
    public void onPlayerKick(PlayerKickEvent event) {
		Player player = event.getPlayer();
        String playerName = player.getName();
        
         // Retrait des joueurs lors de rq quit/kick
 		if(visiteurs.contains(playerName)) {
        
			if (plugin.langue.equalsIgnoreCase("fr"))
	     	    log.info("[LPP] Visiteur " + playerName + " retiré de la liste");
	     	   	   
	     	else if (plugin.langue.equalsIgnoreCase("es"))
	     	    log.info("[LPP] El visitante " + playerName + " ha sido retirado de la lista");
	     	   	   
	     	else
	     	    log.info("[LPP] Visitor " + playerName + " removed from the list");
		   	
        	// Same removal as on quit, so a visitor kicked by another plugin or by the server also
        	// leaves the list.
        	visiteurs.remove(playerName);
 		}
    }      	

}
