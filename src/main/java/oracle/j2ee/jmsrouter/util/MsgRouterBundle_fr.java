/*
 * Supplies the French text for the JMS router's log, error, administration and statistics messages
 * as a fixed table of key and value pairs. The java.util.ResourceBundle machinery reads that table
 * through getContents and answers lookups by key. Each key is "J2EE JMS" followed by a four-digit
 * code, and the value is the French text for that code. Many values hold numbered placeholders
 * such as {0} that the caller fills when it formats the message.
 */
package oracle.j2ee.jmsrouter.util;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle does the lookup work here, so the only duty of this class is to hand back the
 * table. ResourceBundle.getBundle picks this class for French locales by the "_fr" suffix on the
 * base name. A key absent from this table is then sought in the parent bundle that getBundle
 * attaches, if there is one.
 */
public class MsgRouterBundle_fr extends ListResourceBundle
{
  /**
   * ListResourceBundle calls this when it first builds its internal key map, not on every lookup.
   * Each inner array must be a pair with a String key first and the message value second. A null
   * key or value makes that map-building step throw NullPointerException.
   */
  public Object[][] getContents()
  {
    // Returns the shared static array itself rather than a copy, so every call and every instance
    // of the bundle sees the same table. Because the lookup map is built from this array once,
    // changing an element after that point would not change the text that lookups return.
    return s_contents;
  }

  static final Object[][] s_contents = { 
    {"J2EE JMS8000", "Initialisation de JMS Router..."}, 
    {"J2EE JMS8001", "JMS Router est en cours d'exécution."}, 
    {"J2EE JMS8002", "JMS Router est en cours d'arrêt."}, 
    {"J2EE JMS8003", "JMS Router est arrêté."}, 
    {"J2EE JMS8004", "Le nombre maximal de processus de sortie de file d''attente est défini à {0}"}, 
    {"J2EE JMS8005", "L''intervalle d''interrogation est défini à {0} ms."}, 
    {"J2EE JMS8006", "Le travail {0} ({1} --> {2}) est ajouté."}, 
    {"J2EE JMS8007", "Le travail {0} est supprimé."}, 
    {"J2EE JMS8008", "Le travail {0} est modifié."}, 
    {"J2EE JMS8009", "Le travail {0} est réinitialisé."}, 
    {"J2EE JMS8010", "Le travail {0} est mis en pause."}, 
    {"J2EE JMS8011", "Le travail {0} est repris."},

    {"J2EE JMS8200", "Erreur lors de la recherche de la ressource {0}"}, 
    {"J2EE JMS8201", "La ressource, {0}, n''est pas du type prévu, {1}"}, 
    {"J2EE JMS8202", "La classe, {0}, n''est pas du type prévu, {1}"}, 
    {"J2EE JMS8203", "Une erreur s''est produite lors de la définition de la propriété à valeur entière {0}."}, 
    {"J2EE JMS8204", "Une erreur s''est produite lors de la définition de la propriété. {0} doit avoir une valeur booléenne."}, 
    {"J2EE JMS8205", "Valeur, {0}, hors plage : {1}, {2}"},

    {"J2EE JMS8305", "Erreur lors de l'obtention de la transaction"}, 
    {"J2EE JMS8306", "Erreur lors du lancement de la transaction"}, 
    {"J2EE JMS8307", "Erreur lors de la validation de la transaction"}, 
    {"J2EE JMS8308", "Erreur lors de l'annulation (rollback) de la transaction"}, 
    {"J2EE JMS8301", "Erreur lors de la réception du message provenant de la destination {0}"}, 
    {"J2EE JMS8300", "Erreur lors de l''envoi du message vers la destination {0}"}, 
    {"J2EE JMS8302", "Erreur lors de la consultation de la destination {0}"}, 
    {"J2EE JMS8303", "Une exception MessageException s''est produite lors du retrait de la file d''attente de tableau de {0}"}, 
    {"J2EE JMS8304", "Une exception RouterException s''est produite lors du retrait de la file d''attente de tableau de {0}"}, 
    {"J2EE JMS8309", "Erreur lors de l''envoi du message vers la file d''attente d''exceptions {0}"},

    {"J2EE JMS8400", "Tentative interdite d''ajout d''un travail existant : {0}"}, 
    {"J2EE JMS8401", "Tentative interdite de modification de paramètres non modifiables pour le travail {0}"}, 
    {"J2EE JMS8402", "Tentative interdite de modification d''un travail inexistant : {0}"}, 
    {"J2EE JMS8403", "Tentative interdite de suppression d''un travail inexistant : {0}"}, 
    {"J2EE JMS8404", "L''opération d''administration, {0}, a échoué."}, 
    {"J2EE JMS8405", 
     "Tentative interdite d''utilisation de la file d''attente {0} comme source de message de {1}, qui est déjà utilisée par le travail {2}"}, 
    {"J2EE JMS8406", "Tentative interdite d''utilisation du nom d''abonné {0} pour le travail {1}, qui est déjà utilisé par le travail {2}"}, 
    {"J2EE JMS8407", "Une erreur s''est produite lors de la création de la destination JMS {0}"}, 
    {"J2EE JMS8408", "File d'attente de journal d'OracleAS JMS Router"},
    {"J2EE JMS8424", "Stockage interne d'OracleAS JMS Router"},
    {"J2EE JMS8409", "Echec de la mise en pause du travail {0}"},
    {"J2EE JMS8410", "Echec de la reprise du travail {0}"},
    {"J2EE JMS8411", "sourceLogQueue du travail {0} doit être défini pour ce fournisseur"},
    {"J2EE JMS8412", "targetLogQueue du travail {0} doit être défini pour ce fournisseur"},
    {"J2EE JMS8413", "Lorsque useExceptionQueue est défini pour le travail {0}, exceptionQueue doit également être défini pour ce fournisseur"},
    {"J2EE JMS8414", "Une erreur s'est produite lors de l'inscription de XMLConfigListener"},
    {"J2EE JMS8420", "Une erreur s'est produite lors de la désinscription de XMLConfigListener."},
    {"J2EE JMS8415", "Une erreur s'est produite lors de l'écriture de XMLConfigElement"},
    {"J2EE JMS8416", "Une erreur s'est produite lors de la mise à jour de la configuration de JMS Router. La configuration précédente sera utilisée."},
    {"J2EE JMS8417", "La valeur de {0} est Null"},
    {"J2EE JMS8418", "La destination JMS {0} n''existe pas."},
    {"J2EE JMS8419", "Une erreur s''est produite lors de la suppression de la destination JMS {0}."},
    {"J2EE JMS8421", "Une erreur s'est produite lors de la création du message de persistance."},
    {"J2EE JMS8422", "Une erreur s'est produite lors de l'extraction de la configuration du message."},
    {"J2EE JMS8423", "Une erreur s'est produite lors de la recherche du service d'horloge EJB."},
    {"J2EE JMS8425", "Le type de persistance {0} n''est pas pris en charge."},

    {"J2EE JMS8500", "OracleAS JMS Router"},
    {"J2EE JMS8507", "Ajouter un travail JMS Router. Ceci configure un travail JMS Router, met à jour dynamiquement JMS Router et met à jour le fichier XML."},
    {"J2EE JMS8508", "Modifier les attributs d'un travail JMS Router. Ceci met à jour dynamiquement JMS Router et met à jour le fichier XML. Si un paramètre n'est pas indiqué, il n'est pas modifié."},
    {"J2EE JMS8504", "Suspendre l'exécution d'un travail JMS Router"},
    {"J2EE JMS8506", "Reprendre l'exécution d'un travail JMS Router"},
    {"J2EE JMS8505", "Remettre à zéro le nombre d'échecs du travail JMS Router"},
    {"J2EE JMS8509", "Enlever un travail JMS Router"},
    {"J2EE JMS8510", "Configure certains paramètres globaux de JMS Router. Cette routine ne doit être appelée que si au moins un des paramètres doit être défini."},

    {"J2EE JMS8514", "Pour usage interne uniquement"},

    {"J2EE JMS8530", "Nom donné à ce travail JMS Router."},
    {"J2EE JMS8531", "Emplacement JNDI de la destination à utiliser comme source des messages."},
    {"J2EE JMS8532", "Emplacement JNDI de la fabrique de connexions utilisée pour accéder à la source des messages."},
    {"J2EE JMS8533", "Emplacement JNDI de la destination à utiliser comme cible de la propagation des messages."},
    {"J2EE JMS8534", "Emplacement JNDI de la fabrique de connexions utilisée pour accéder à la cible des messages."},
    {"J2EE JMS8535", "Emplacement JNDI de la file d'attente à utiliser pour la journalisation interne JMS Router pour le système de messagerie source."},
    {"J2EE JMS8536", "Emplacement JNDI de la file d'attente à utiliser pour la journalisation interne JMS Router pour le système de messagerie cible."},
    {"J2EE JMS8537", "Sélecteur de message pour la source de messages."},
    {"J2EE JMS8538", "Ce paramètre indique le nom de l'abonné durable à utiliser lorsque la source de messages est une rubrique."},
    {"J2EE JMS8539", "Emplacement JNDI de la file d'attente dans laquelle placer les messages impossibles à livrer."},
    {"J2EE JMS8540", "Ce paramètre indique combien de fois JMS Router va essayer de livrer un message pour ce travail avant d'en suspendre l'exécution."},
    {"J2EE JMS8541", "Ce paramètre indique le délai minimum, en secondes, devant s'écouler avant de procéder à une nouvelle vérification de la source des messages lorsque cette dernière ne contient aucun message."},
    {"J2EE JMS8542", "Si la valeur est True et qu'une file d'attente d'exceptions est disponible, les messages impossibles à livrer sont placés dans cette dernière."},
    {"J2EE JMS8543", "Si la valeur est True, le travail est ajouté en mode désactivé."},
    {"J2EE JMS8544", "Si la valeur est True et que le travail JMS Router a utilisé un abonné durable, JMS Router tente de l'enlever."},
    {"J2EE JMS8545", "Accès simultané maximum des opérations de retrait de la file d'attente."},
    {"J2EE JMS8547", "Ce paramètre indique le nombre de messages à mettre en file d'attente ou à retirer de file d'attente à la fois."},
    {"J2EE JMS8548", "Les propriétés suivantes sont prises en charge :"},

    {"J2EE JMS8513", "Informations de statut de JMS Router"},
    {"J2EE JMS8515", "Statut des travaux JMS Router"},
    {"J2EE JMS8516", "Liste des travaux JMS Router"},

    {"J2EE JMS8600", "JMS Router ne prend pas en charge TopicConnectionFactories"}, 
    {"J2EE JMS8601", "Désabonnement JMS appelé pour un abonné inexistant : {0}"}, 
    {"J2EE JMS8602", "Erreur lors de la suppression de l''abonné {0}"}, 
    {"J2EE JMS8603", "Erreur survenue lors de la fermeture de JMS {0} pour {1}"}, 
    {"J2EE JMS8604", "Type de factory de connexion incorrect pour l''opération : {0}"}, 
    {"J2EE JMS8605", "Type de destination {0} incorrect pour l''opération : {1}"}, 
    {"J2EE JMS8606", "Erreur lors de la création de la connexion pour la fabrique de connexions {0}"}, 
    {"J2EE JMS8607", "Erreur lors de la création de la session pour la fabrique de connexions {0}"}, 
    {"J2EE JMS8608", "Erreur lors de la création de QueueBrowser pour la fabrique de connexions {0}"}, 
    {"J2EE JMS8609", "Erreur lors de la création de MessageProducer pour la fabrique de connexions {0}"}, 
    {"J2EE JMS8610", "Erreur lors de la création de MessageConsumer pour la destination {0}"}, 
    {"J2EE JMS8611", "Erreur lors de la conversion de l''enregistrement de journal en message JMS : idtravail = {1}"}, 
    {"J2EE JMS8612", "Erreur lors de la conversion du message JMS en enregistrement de journal : idtravail = {1}"}, 
    {"J2EE JMS8613", "Impossible d'obtenir la session OracleASjms"},
    {"J2EE JMS8614", "Type de message erroné pour la destination"},
    {"J2EE JMS8619", "Une erreur s'est produite lors de la création du message JMS."},
    {"J2EE JMS8615", "Message mis en file d''attente dans {0} : {1}"},
    {"J2EE JMS8616", "Message mis en file d'attente dans la file d'attente d'exceptions OracleAS JMS"},
    {"J2EE JMS8617", "Création de l''abonné durable {0} effectuée, à l''aide du sélecteur --> {1} <--, sur la rubrique {2}"},
 
    {"J2EE JMS8700", "JMS Router - Global"},
    {"J2EE JMS8701", "JMS Router - Travaux"},
    {"J2EE JMS8702", "Statistiques relatives aux travaux JMS Router"},
    {"J2EE JMS8703", "Etat de JMS Router"},
    {"J2EE JMS8705", "Nombre de travaux configurés"},
    {"J2EE JMS8720", "Etat du travail {0}"},
    {"J2EE JMS8721", "Nombre de messages propagés vers la file d''attente cible par le travail {0}"},
    {"J2EE JMS8722", "Nombre de messages déplacés vers la file d''attente d''exceptions par le travail {0}"},
    {"J2EE JMS8723", "Nombre de fois où JMS Router n''a pas réussi à délivrer un message pour le travail {0}"},
    {"J2EE JMS8724", "Si ce travail est en erreur, heure de la dernière erreur survenue"},

    {"J2EE JMS8800", "Erreur lors de la création de l'objet de programmateur"},
    {"J2EE JMS8801", "Erreur lors de la recherche du programmateur"},
    {"J2EE JMS8802", "Erreur lors de l''envoi de la notification {0} au programmateur"},

    {"J2EE JMS8900", "Erreur interne du moteur de routeur : {0}"},
    {"J2EE JMS8901", "Le routeur n''a pas réussi à accéder à {0} pour le travail {1}"},
    {"J2EE JMS8902", "Le routeur n''a pas réussi à créer l''abonné pour le travail {0}"},
    {"J2EE JMS8903", "Le routeur a détecté des erreurs lors du traitement du travail {0}"},
    {"J2EE JMS8904", "Le routeur a détecté des erreurs lors de la récupération du travail {0}"},
    {"J2EE JMS8905", "Echec d''écriture d''un enregistrement de journal pour le travail {0}."},
    {"J2EE JMS8906", "Echec de lecture des enregistrement de journal."},
    {"J2EE JMS8907", "Type d''enregistrement de journal non identifié : {0}."},
    {"J2EE JMS8908", "Le travail {0} n''existe pas."},
    {"J2EE JMS8909", "Impossible de reprendre le travail {0} supprimé."},
    {"J2EE JMS8910", "Echec de la mise en pause du travail {0}."},
    {"J2EE JMS8911", "Impossible d''enlever le travail actif {0}."},  
    {"J2EE JMS8912", "Echec de la suppression de l''abonné durable {0} sur {1} pour le travail {2}."},  
    {"J2EE JMS8913", "Echec du nettoyage des enregistrements du journal émetteur pour le travail {0}."},  
    {"J2EE JMS8914", "Echec du nettoyage des enregistrements du journal récepteur pour le travail {0}."},  
    {"J2EE JMS8915", "Le routeur n'a pas réussi à démarrer les nouveaux processus de sortie de file d'attente."},
    {"J2EE JMS8916", "Erreur lors de l''annulation (rollback) d''une transaction pour le travail {0}"},
    {"J2EE JMS8917", "Impossible de définir l'intervalle du répartiteur."},
    {"J2EE JMS8918", "Un enregistrement de journal est absent du côté émetteur pour le travail {0}"},
    {"J2EE JMS8919", "Un enregistrement de journal est absent du côté récepteur pour le travail {0}"},
    {"J2EE JMS8920", "Un message persistant ({0}) est absent de la source {1} pour le travail {2}."},
    {"J2EE JMS8921", "Un message non persistant ({0}) est absent de la source {1} pour le travail {2}."},
    {"J2EE JMS8922", "Numéro de séquence imprévu (deqseq={0} reqseq={1}) pour le travail {2}."},
    {"J2EE JMS8923", "Numéro de séquence imprévu (enqseq={0} reqseq={1}) pour le travail {2}."},
    {"J2EE JMS8924", "Un message erroné a été détecté lors du retrait de la file d''attente pour le travail {0}."},
    {"J2EE JMS8925", "Un message erroné a été détecté lors de la mise en file d''attente pour le travail {0}."},
    {"J2EE JMS8926", "Echec d''un message lors de l''appel de transformation pour le travail {0}."},
    {"J2EE JMS8927", "Echec d''un message lors du routage pour le travail {0}."},
    {"J2EE JMS8928", "Aucune file d''attente d''exceptions n''est indiquée pour le travail {0}."},
    {"J2EE JMS8929", "La définition du travail {0} ne permet pas l''utilisation d''une file d''attente d''exceptions."},
    {"J2EE JMS8930", "Début du traitement du travail {0}"},
    {"J2EE JMS8931", "Echec du traitement du travail {0}"},
    {"J2EE JMS8932", "Succès du traitement du travail {0}"},
    {"J2EE JMS8933", "Début de la récupération du travail {0}"},
    {"J2EE JMS8934", "Succès de la récupération du travail {0}"},
    {"J2EE JMS8935", "Le travail {0} n''a ni journal de retrait de file d''attente, ni journal de mise en file d''attente"},
    {"J2EE JMS8936", "Le travail {0} a le journal de retrait de file d''attente initial, mais n''a pas de journal de mise en file d''attente"},
    {"J2EE JMS8937", "Le travail {0} a un journal de retrait de file d''attente portant le numéro de séquence {1} et un journal de mise en file d''attente portant le numéro de séquence {2}"},
    {"J2EE JMS8938", "Le processus de retrait de file d''attente a reçu {0} messages avec {1} messages de file d''attente d''exceptions dans la demande {2} pour le travail {3}"},
    {"J2EE JMS8939", "Le processus de retrait de file d''attente envoie un paquet de messages au processus de mise en file d''attente pour la demande {0} du travail {1}"},
    {"J2EE JMS8940", "Le processus de mise en file d''attente a terminé le traitement de la demande {0} du travail {1}"},
    {"J2EE JMS8941", "Le message {0} a été envoyé dans la file d''attente d''exceptions dans la demande {1} du travail {2}"},
    {"J2EE JMS8942", "Le processus de mise en file d''attente a créé l''enregistrement de journal de mise en file d''attente initial pour le travail {0}"},
    {"J2EE JMS8943", "Le processus de mise en file d''attente a nettoyé les enregistrements de journal de mise en file d''attente pour le travail {0}"},
    {"J2EE JMS8944", "Le processus de mise en file d''attente commence le traitement de la demande {0} pour le travail {1}"},
    {"J2EE JMS8945", "Le processus de mise en file d''attente a envoyé {0} messages à la destination cible pour le travail {1}"},
    {"J2EE JMS8946", "Le processus de mise en file d''attente a terminé le traitement de la demande {0} pour le travail {1}"},
    {"J2EE JMS8947", "Création de l''abonné durable {0} effectuée, à l''aide du sélecteur --> {1} <--, sur la rubrique {2} pour le travail {3}"},
    {"J2EE JMS8948", "Suppression de l''abonné durable {0} de la rubrique {1} pour le travail {2} effectuée"},
    {"J2EE JMS8949", "Le travail {0} n''est pas actif"},
    {"J2EE JMS8950", "Le travail {0} est en mode mis au ralenti"},
    {"J2EE JMS8951", "Le travail {0} est en cours de traitement"},
    {"J2EE JMS8952", "Le travail {0} est en cours de récupération"},
    {"J2EE JMS8953", "L''horloge d''interrogation n''est pas arrivée à expiration pour le travail {0}"},
    {"J2EE JMS8954", "Le travail {0} est prêt pour traitement"},
    {"J2EE JMS8955", "L''horloge de récupération n''est pas arrivée à expiration pour le travail {0}"},
    {"J2EE JMS8956", "Le travail {0} est prêt pour récupération"},
  };
}
